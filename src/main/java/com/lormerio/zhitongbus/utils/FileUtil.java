/*
 * Uploads one file in a multipart/form-data POST, with the current parent's access token as a
 * separate form field, and returns the response body. The body is written by hand in order: the
 * token part, the file part header, the file bytes, then the closing boundary. Any exception,
 * including the one thrown for a non-200 status, is caught and discarded, so an empty string is
 * the only failure signal; the token is read from Account, which login fills in.
 */
package com.lormerio.zhitongbus.utils;

import com.lormerio.zhitongbus.Account;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil{
    public static  String uploadImage(String actionUrl,File uploadFile) {
        String result = "";
    	String end = "\r\n";
        String twoHyphens = "--";
        // Each part starts with "--" plus this boundary, and the body ends with "--" plus the
        // boundary plus "--".
        String BOUNDARY = "-----7d4a6d158c9";
        String MULTIPART_FORM_DATA = "multipart/form-data";
        try{
        	URL url =new URL(actionUrl);
            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY); 
            
      	  	String accessToken = Account.getInstance().getParent().getToken();
  	  		DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
  	  		
            StringBuilder sb = new StringBuilder();
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(end);         
			sb.append("Content-Disposition: form-data; ")
					.append("name=\"accessToken\"")
					.append(end).append(end).append(accessToken).append(end);
			// The header text is encoded with the platform default charset.
			ds.write(sb.toString().getBytes());
  	  		
            StringBuilder split = new StringBuilder();
            split.append(twoHyphens);
            split.append(BOUNDARY);
            split.append(end);
            split.append("Content-Disposition: form-data;name=\"file\";filename=\""+ uploadFile.getName()+ "\""+ end);
	  		split.append("Content-Type: " + MULTIPART_FORM_DATA+ "\r\n");
	  		split.append("\r\n");
	  		ds.write(split.toString().getBytes());
  	  		
            FileInputStream fStream = new FileInputStream(uploadFile);
            int bufferSize = 1024;
            byte[] buffer =new byte[bufferSize];  
            int length=-1;
            // The file is copied in 1 KB chunks until read returns -1.
            while((length = fStream.read(buffer))!=-1){
                ds.write(buffer, 0, length);
            }
            fStream.close();
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + BOUNDARY + twoHyphens + end);
            fStream.close();
            ds.flush();
            
            // Reading the response code completes the request and waits for the server's answer.
            int res = conn.getResponseCode();              
            if (res==HttpURLConnection.HTTP_OK) {
                InputStreamReader input = new InputStreamReader(conn.getInputStream(), "UTF-8");
                StringBuilder sb1 = new StringBuilder();
                int ss;
                // The UTF-8 reader decodes the body, which is appended one character at a time.
                while ((ss = input.read()) != -1) {
                    sb1.append((char)ss);
                }
                ds.close();
                result = sb1.toString();
            }else{
            	// This is caught by the handler below, so the caller receives "" rather than an
            	// exception.
            	throw new RuntimeException("请求url失败");
            }
        } catch (Exception e) {
        }
        return result;
    }
}
