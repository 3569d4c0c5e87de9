/*
 * Runs one payment status check on a background daemon thread. It left-pads the shared
 * MainActivity.cpParam to 16 characters, requests the getstate endpoint under str_payUrl, and
 * parses the XML reply into a PayForResult. From the parsed flag and code it sets
 * MainActivity.buyRes (1 success, 2 declined, 3 no response element). On success it adds the
 * purchase amount to the saved daily and monthly totals. It then loads a result page in the shared
 * web view and finally clears MainActivity.s_threadPayFor.
 */
package EvdeNia;

import android.util.Xml;

import com.example.webview.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class PayForThread extends Thread 
{
	private String m_strDeviceID 		= null;
	private String m_strUserID 			= null;
	private String m_strConsumeCode 	= null;
	public PayForThread(String name, String strDeviceID, String strUserID, String strConsumeCode)
	{
		setName(name);
		setM_strDeviceID(strDeviceID);
		setM_strUserID(strUserID);
		setM_strConsumeCode(strConsumeCode);
		// A daemon thread does not keep the JVM alive, so a pending network call does not block
		// shutdown.
		this.setDaemon(true);
	}
	
	public String getM_strConsumeCode() 
	{
		return m_strConsumeCode;
	}

	public String getM_strDeviceID() 
	{
		return m_strDeviceID;
	}

	public String getM_strUserID() 
	{
		return m_strUserID;
	}
	
	public void run()
	{
		try
		{
			String strReq = null;                           // 支付请求字符串 
			String strParam = "";

			strReq = "";
			strReq +="127412536253100740220000";
			strReq +=m_strConsumeCode;
			strReq +="1000000000000000000000";
			// cpParam 左侧补零至16位
			for(int i = 0;i<16-MainActivity.cpParam.length();i++)
			{
				strParam +="0";
			}
			System.out.println("----------------m_strConsumeCode = "+m_strConsumeCode);
			// Zeros are added first, so cpParam ends up right-aligned: "123" becomes
			// "0000000000000123". A cpParam of 16 or more characters gets no padding, and a null
			// cpParam throws into the catch below.
			strParam +=MainActivity.cpParam;
			strReq +=strParam;

			// Only the padded cpParam goes into the query. "getstate" is appended with no
			// separator, so str_payUrl has to supply its own trailing path separator.
			String request_url = MainActivity.str_payUrl + "getstate?cpParam="+strParam;
			URL url = new URL(request_url);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);      // 设定 conn可以人输入
			// Sends the request and waits for the status. For an error status getInputStream below
			// throws, so control goes to the catch, buyRes is left unchanged and no page is
			// loaded.
			conn.getResponseCode();
			
			// 解析XML文件，获取输入流，得到支付指令请求响应的结果
			final PayForResult result = PayForParseXML(conn.getInputStream());
			// The parser returns null only when the reply has no <response> element.
			if (result != null)
			{
				// A missing or non-numeric <hRet> makes this throw NumberFormatException. That
				// lands in the catch, skipping both buyRes and the result page.
				int hRet = Integer.valueOf(result.getM_strhRet());
				// The success page reports the fixed prefix joined to the returned code, e.g.
				// returned "004" gives "000074021004".
				String lastConsumeCode = "000074021" + result.getM_strConsumeCode();
				String url_message = MainActivity.str_url + "shop/charge-result/result/";
				if (hRet == 1)
				{
					// A success flag with code "000" is still treated as a failure. A null
					// returned code throws NullPointerException here. Failure URLs carry the code
					// this thread was started with, not the returned one.
					if (result.getM_strConsumeCode().equals("000"))
					{
						MainActivity.buyRes = 2;
						url_message = url_message + "fail/dev/" + m_strUserID + "/code/" + m_strConsumeCode + "/";
					}
					else
					{
						url_message = url_message + "success/dev/" + m_strUserID + "/code/" + lastConsumeCode + "/";
						
						// Totals are saved before buyRes is set. If saving throws, buyRes keeps
						// its old value and no result page is loaded.
						saveInfo(result.getM_strConsumeCode());
						
						MainActivity.buyRes = 1;
					}

				}
				else
				{
					MainActivity.buyRes = 2;
					url_message = url_message + "fail/dev/" + m_strUserID + "/code/" + m_strConsumeCode + "/";
				}

				MainActivity.m_viewWeb.loadUrl(url_message);
			}
			else
			{
				// 3 separates "no response element" from the declined case 2. The page loaded is
				// the same failure URL.
				MainActivity.buyRes = 3;
				String url_message = MainActivity.str_url + "shop/charge-result/result/";
				url_message = url_message + "fail/dev/" + m_strUserID + "/code/" + m_strConsumeCode + "/";
				MainActivity.m_viewWeb.loadUrl(url_message);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reached after both normal completion and a caught exception, so the shared reference is
		// cleared either way.
		MainActivity.s_threadPayFor = null;
	}
	/**
	 * Reloads both running totals from 1.txt and 2.txt, adds the amount mapped to Code, and writes
	 * both back. Codes 001–003 add 10, 004–007 add 100, 008–016 add 200, 017 adds 300, 018–022 add
	 * 400, 023–027 add 500, 028–032 add 600, 033–035 add 700, 036–040 add 800, 041 adds 900,
	 * 042–046 add 1000, 047–049 add 1500 and 050 adds 2000. Any other code adds nothing but still
	 * rewrites both files.
	 */
	public void saveInfo(String Code) throws IOException
	{
		// Both files must already exist, since openFileInput throws when one is absent. Such an
		// exception propagates before either total changes.
		MainActivity.savegame.dayMoney = MainActivity.savegame.loadMoneyInfo("1.txt");
		MainActivity.savegame.monthMoney = MainActivity.savegame.loadMoneyInfo("2.txt");
		if(Code.equals("001"))
		{

			MainActivity.savegame.dayMoney +=10;
			MainActivity.savegame.monthMoney +=10;
		}
		else if(Code.equals("002"))
		{

			MainActivity.savegame.dayMoney +=10;
			MainActivity.savegame.monthMoney +=10;
		}
		else if(Code.equals("003"))
		{

			MainActivity.savegame.dayMoney +=10;
			MainActivity.savegame.monthMoney +=10;
		}
		else if(Code.equals("004"))
		{

			MainActivity.savegame.dayMoney +=100;
			MainActivity.savegame.monthMoney +=100;
		}
		else if(Code.equals("005"))
		{

			MainActivity.savegame.dayMoney +=100;
			MainActivity.savegame.monthMoney +=100;
		}
		else if(Code.equals("006"))
		{

			MainActivity.savegame.dayMoney +=100;
			MainActivity.savegame.monthMoney +=100;
		}
		else if(Code.equals("007"))
		{

			MainActivity.savegame.dayMoney +=100;
			MainActivity.savegame.monthMoney +=100;
		}
		else if(Code.equals("008"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("009"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("010"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("011"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("012"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("013"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("014"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("015"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("016"))
		{

			MainActivity.savegame.dayMoney +=200;
			MainActivity.savegame.monthMoney +=200;
		}
		else if(Code.equals("017"))
		{

			MainActivity.savegame.dayMoney +=300;
			MainActivity.savegame.monthMoney +=300;
		}

		else if(Code.equals("018"))
		{

			MainActivity.savegame.dayMoney +=400;
			MainActivity.savegame.monthMoney +=400;
		}
		else if(Code.equals("019"))
		{

			MainActivity.savegame.dayMoney +=400;
			MainActivity.savegame.monthMoney +=400;
		}
		else if(Code.equals("020"))
		{

			MainActivity.savegame.dayMoney +=400;
			MainActivity.savegame.monthMoney +=400;
		}
		else if(Code.equals("021"))
		{

			MainActivity.savegame.dayMoney +=400;
			MainActivity.savegame.monthMoney +=400;
		}
		else if(Code.equals("022"))
		{

			MainActivity.savegame.dayMoney +=400;
			MainActivity.savegame.monthMoney +=400;
		}
		else if(Code.equals("023"))
		{

			MainActivity.savegame.dayMoney +=500;
			MainActivity.savegame.monthMoney +=500;
		}
		else if(Code.equals("024"))
		{

			MainActivity.savegame.dayMoney +=500;
			MainActivity.savegame.monthMoney +=500;
		}
		else if(Code.equals("025"))
		{

			MainActivity.savegame.dayMoney +=500;
			MainActivity.savegame.monthMoney +=500;
		}
		else if(Code.equals("026"))
		{

			MainActivity.savegame.dayMoney +=500;
			MainActivity.savegame.monthMoney +=500;
		}
		else if(Code.equals("027"))
		{

			MainActivity.savegame.dayMoney +=500;
			MainActivity.savegame.monthMoney +=500;
		}
		else if(Code.equals("028"))
		{

			MainActivity.savegame.dayMoney +=600;
			MainActivity.savegame.monthMoney +=600;
		}
		else if(Code.equals("029"))
		{

			MainActivity.savegame.dayMoney +=600;
			MainActivity.savegame.monthMoney +=600;
		}
		else if(Code.equals("030"))
		{

			MainActivity.savegame.dayMoney +=600;
			MainActivity.savegame.monthMoney +=600;
		}
		else if(Code.equals("031"))
		{

			MainActivity.savegame.dayMoney +=600;
			MainActivity.savegame.monthMoney +=600;
		}
		else if(Code.equals("032"))
		{

			MainActivity.savegame.dayMoney +=600;
			MainActivity.savegame.monthMoney +=600;
		}
		else if(Code.equals("033"))
		{

			MainActivity.savegame.dayMoney +=700;
			MainActivity.savegame.monthMoney +=700;
		}
		else if(Code.equals("034"))
		{

			MainActivity.savegame.dayMoney +=700;
			MainActivity.savegame.monthMoney +=700;
		}
		else if(Code.equals("035"))
		{

			MainActivity.savegame.dayMoney +=700;
			MainActivity.savegame.monthMoney +=700;
		}
		else if(Code.equals("036"))
		{

			MainActivity.savegame.dayMoney +=800;
			MainActivity.savegame.monthMoney +=800;
		}
		else if(Code.equals("037"))
		{

			MainActivity.savegame.dayMoney +=800;
			MainActivity.savegame.monthMoney +=800;
		}
		else if(Code.equals("038"))
		{

			MainActivity.savegame.dayMoney +=800;
			MainActivity.savegame.monthMoney +=800;
		}
		else if(Code.equals("039"))
		{

			MainActivity.savegame.dayMoney +=800;
			MainActivity.savegame.monthMoney +=800;
		}
		else if(Code.equals("040"))
		{

			MainActivity.savegame.dayMoney +=800;
			MainActivity.savegame.monthMoney +=800;
		}
		else if(Code.equals("041"))
		{

			MainActivity.savegame.dayMoney +=900;
			MainActivity.savegame.monthMoney +=900;
		}
		else if(Code.equals("042"))
		{

			MainActivity.savegame.dayMoney +=1000;
			MainActivity.savegame.monthMoney +=1000;
		}
		else if(Code.equals("043"))
		{

			MainActivity.savegame.dayMoney +=1000;
			MainActivity.savegame.monthMoney +=1000;
		}
		else if(Code.equals("044"))
		{

			MainActivity.savegame.dayMoney +=1000;
			MainActivity.savegame.monthMoney +=1000;
		}
		else if(Code.equals("045"))
		{

			MainActivity.savegame.dayMoney +=1000;
			MainActivity.savegame.monthMoney +=1000;
		}
		else if(Code.equals("046"))
		{

			MainActivity.savegame.dayMoney +=1000;
			MainActivity.savegame.monthMoney +=1000;
		}
		else if(Code.equals("047"))
		{

			MainActivity.savegame.dayMoney +=1500;
			MainActivity.savegame.monthMoney +=1500;
		}
		else if(Code.equals("048"))
		{

			MainActivity.savegame.dayMoney +=1500;
			MainActivity.savegame.monthMoney +=1500;
		}
		else if(Code.equals("049"))
		{

			MainActivity.savegame.dayMoney +=1500;
			MainActivity.savegame.monthMoney +=1500;
		}
		else if(Code.equals("050"))
		{

			MainActivity.savegame.dayMoney +=2000;
			MainActivity.savegame.monthMoney +=2000;
		}
		
		// Both files are written even when no branch matched. If writing 2.txt fails after 1.txt
		// succeeded, the two files hold totals that no longer differ by the same amounts.
		MainActivity.savegame.saveMoneyInfo("1.txt",MainActivity.savegame.dayMoney);
		MainActivity.savegame.saveMoneyInfo("2.txt",MainActivity.savegame.monthMoney);
		
	}
	public void setM_strConsumeCode(String strConsumeCode)
	{
		this.m_strConsumeCode = strConsumeCode;
	}
	public void setM_strDeviceID(String strDeviceID)
	{
		this.m_strDeviceID = strDeviceID;
	}
	public void setM_strUserID(String strUserID)
	{
		this.m_strUserID = strUserID;
	}
	/***********************************************************************
	 * 功  能：解析指令支付请求响应结点
	 * 参  数：inStream -- 输入流
	 ***********************************************************************/
	public static PayForResult PayForParseXML(InputStream inStream) throws Exception
	{
		// 最后的返回对象
		PayForResult payForResult = null;
		// 开始获取xml
		XmlPullParser parser = Xml.newPullParser();  // 获得一个pull解析器
		parser.setInput(inStream, "UTF-8");     // 设置解析的数据源
		int event = parser.getEventType();


		// Stays null until a <response> start tag is seen; that null is what run treats as result
		// state 3.
		PayForResult payForResult_tar = null;
		while (event != XmlPullParser.END_DOCUMENT)
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("response"))  // 如果开始的标签是<response>
				{
					// A second <response> element replaces this object, so only the children of
					// the last one are returned.
					payForResult_tar = new PayForResult();
				}
				else if (parser.getName().equals("consumeCode"))
				{
					event = parser.next();  // 读取标签内的文本
					// If <consumeCode> appears before any <response>, the target is still null and
					// this throws NullPointerException out of the method. The text is stored
					// exactly as read, surrounding whitespace included.
					payForResult_tar.setM_strConsumeCode(parser.getText()); // 服务提供商定义的消费点编码
				}
				else if (parser.getName().equals("hRet"))
				{
					event = parser.next();  // 读取标签内的文本
					// For an empty <hRet/>, next() lands on END_TAG and getText() returns null,
					// which run later fails to parse.
					payForResult_tar.setM_strhRet(parser.getText()); // 交易成功失败的标记: 1，为成功； 0为失败
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// After a matched tag this also steps past its text event, so the switch never sees
			// that TEXT event.
			event = parser.next();  // 继续向前读取
		}

		payForResult = payForResult_tar;
		return payForResult;
	}
}
