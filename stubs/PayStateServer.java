// Stand-in for the billing server that PayForThread asks (MainActivity.str_payUrl): not the real service.
// It answers GET /getstate?cpParam=... with the XML that PayForParseXML reads, always unpaid (hRet 0).
// Run: java stubs/PayStateServer.java 8999
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class PayStateServer
{
	public static void main(String[] args) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/getstate", exchange ->
		{
			byte[] answer = "<response><consumeCode>000</consumeCode><hRet>0</hRet></response>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.out.println("PayStateServer on 127.0.0.1:" + args[0]);
	}
}
