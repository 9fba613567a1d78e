/*
 * Fetches data over HTTP for a score service and keeps a local cache file. updateURL rebuilds the
 * SHOW and SUBMIT query strings from Name and a score; until it runs, they carry the default name
 * and a fixed score of 12345. DownloadFromUrl saves a URL's body to the private file LOCALFILE,
 * and ReadSettings returns a private file's text. DownloadImgFromUrl decodes a remote image.
 * Failures are reported only through return values: false, null or the string "0".
 */
package com.my.game.ZuluxGame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.util.ByteArrayBuffer;

public class Download {

	
	static Bitmap[] Icon;
	static String[] split;
	static float rating=5;
	static int pos=0;	
	private static String GameName="Santajump";
	public static String Name="Player";
	public static String SHOW = "http://scores.example/wap/test.php?gamename="+GameName+"&&player="+Name+"&&score=12345&&data=show";
	public static String SUBMIT = "http://scores.example/wap/test.php?gamename="+GameName+"&&player="+Name+"&&score=12345&&data=submit";
	
	public static String LOCALFILE = "d.dat";
	/**
	 * SHOW always asks with score 0, while SUBMIT carries the given score; a null Name is joined
	 * into both as the text null.
	 */
	static void updateURL(int score)
	{
		// the player name is user supplied, so encode it for the query string
		String player = Name;
		if (player != null)
		{
			try {
				// Encoding makes spaces and symbols safe in a query, so Ann Lee becomes Ann+Lee;
				// if encoding fails, the raw name is used.
				player = URLEncoder.encode(player, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				player = Name;
			}
		}
		SHOW = "http://scores.example/wap/test.php?gamename="+GameName+"&&player="+ player +"&&score=0&&data=show";
		SUBMIT = "http://scores.example/wap/test.php?gamename="+GameName+"&&player="+ player +"&&score="+score+"&&data=submit";
	}
	public static Boolean DownloadFromUrl(Context context,String manourl) {
    	boolean connecttion=false;
    	int current;
        try {
            URL url = new URL(manourl);
            File file = context.getFileStreamPath(LOCALFILE);
			// Removing the old file first means a failed download leaves no LOCALFILE, so reading
			// it afterwards through ReadSettings yields "0".
			if (file.isFile()) 
			{
				if (file.delete())
				{
					Log.d("","file deleted");
				}
				else
				{
					Log.d("","file delete Error");
				}
			}
            URLConnection ucon = url.openConnection();
           ucon.setConnectTimeout(3000);
            ucon.connect();
            
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayBuffer baf = new ByteArrayBuffer(100);
            try {
            // Reads one byte at a time into a buffer that starts at 100 bytes and grows as needed.
            while ((current = bis.read()) != -1)
            {
                baf.append((byte) current);
            }
            } finally {
            bis.close();
            }

            // MODE_PRIVATE replaces any existing file.
            FileOutputStream fos = ((Activity) context).openFileOutput(LOCALFILE,Context.MODE_PRIVATE);
            try {
            fos.write(baf.toByteArray());
            } finally {
            fos.close();
            }
            // Reached only after the whole body is written; any IOException, including a malformed
            // URL, returns false instead.
            connecttion=true;
            Log.d("","---------------<==>--------------");
        } catch (IOException e) {
        }

        return connecttion;

    }
	public static Bitmap DownloadImgFromUrl(Context context,String manourl) {
    	Bitmap bitmap=null;
        try {
            URL url = new URL(manourl);
            URLConnection ucon = url.openConnection();
            ucon.setConnectTimeout(3000);
            ucon.connect();            
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // BitmapFactory yields null for data it cannot decode, so the method returns null then
            // or after an IOException.
            bitmap = BitmapFactory.decodeStream( bis ); 
            bis.close();
            is.close();           
        } catch (IOException e) {
        }
        return bitmap;
    }
    /**
     * Returns the index of the first c at or after start, or s.length() if there is none;
     * split("a,b",0,',') gives 1.
     */
    static int split(String s,int start,char c)
    {
    	int i=start;
    	while(i<s.length() && s.charAt(i)!= c)
    		i++;
    	return i;
    }
    public static String ReadSettings(Context context,String Filename) {
		FileInputStream fIn = null;
		String data = null;
		try {
			fIn = ((Activity) context).openFileInput(Filename);
			if (fIn != null) {
				// available() sizes the buffer, and the bytes are read in one call and decoded
				// with the platform default charset.
				int i=fIn.available();
				byte[] inputBuffer = new byte[i];
				fIn.read(inputBuffer);
				data = new String(inputBuffer, 0, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fIn != null)
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		if(data==null)
			return "0";
		return data;
	}

}
