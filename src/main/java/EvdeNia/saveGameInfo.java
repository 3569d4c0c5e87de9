/*
 * Persists money totals and date strings as plain text files in the app's private storage, one
 * value per file, each read whole and overwritten whole. The totals live in static fields shared
 * by every instance, while file access goes through the Context given to the constructor.
 */
package EvdeNia;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class saveGameInfo {
	public static String dayTime = null;
	public static String monthtime = null;
	public static int dayMoney = 0;
	public static int monthMoney = 0;
	private Context context;
	public saveGameInfo (Context context){
		this.context = context;
	}
	/**
     *加载信息
	 * @throws IOException 
     */
	public int loadMoneyInfo(String saveFile) throws IOException {
		//获得输入流
		FileInputStream inputStream=context.openFileInput(saveFile);
		// The buffer is sized by available(), which is taken as the full file length.
		byte[]temp=new byte[inputStream.available()];
		inputStream.read(temp);
		String strMoney=EncodingUtils.getString(temp, "UTF-8");
		inputStream.close();
		
			int money = 0;
			if(strMoney != null)
			{
				// An empty or non-numeric file makes parseInt throw NumberFormatException, which
				// is not an IOException, so callers catching only IOException do not handle it.
				money=Integer.parseInt(strMoney);									
			}
		
		return money;
	}
	public String loadTimeInfo(String saveFile) throws IOException {
		FileInputStream inputStream=context.openFileInput(saveFile);
		byte[]temp=new byte[inputStream.available()];
		inputStream.read(temp);
		
		String date=EncodingUtils.getString(temp, "UTF-8");
		inputStream.close();//记得关流
		
		return date;
	}
	
	/**
	 * 保存信息
	 * @throws IOException 
	 */
	public  void saveMoneyInfo(String saveFile, int money) throws IOException{
		// MODE_PRIVATE replaces the file's contents rather than appending. The value is written as
		// decimal text, e.g. 1200 becomes the bytes of "1200", which loadMoneyInfo parses back.
		FileOutputStream outputStream=context.openFileOutput(saveFile, context.MODE_PRIVATE);
		outputStream.write(String.valueOf(money).getBytes());
		outputStream.close();//记得关流
	}
	public  void saveTimeInfo(String saveFile, String date) throws IOException{
		
		FileOutputStream outputStream=context.openFileOutput(saveFile, context.MODE_PRIVATE);
		// A null date throws NullPointerException after the file has already been opened for
		// overwriting.
		outputStream.write(date.getBytes());
		outputStream.close();//记得关流
	}
}
