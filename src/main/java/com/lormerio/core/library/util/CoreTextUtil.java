package com.lormerio.core.library.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Joiner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comma-based conversions between lists and strings, plus URL and Base64 coding and text file
 * reading. The split and join methods use a bare "," with no trimming or escaping.
 */
public class CoreTextUtil {

	/**
	 * 去除字符串结尾字符
	 *
	 * @param str 需要被处理的字符串
	 * @param constant 需要被去处的字符常量
	 *            以字符结尾
	 * @return 处理结果
	 */
	public String removeLastCoreConstant(String str, String constant) {
		if (str != null && constant != null && str.endsWith(constant)) {
			// Only one trailing copy is removed, because lastIndexOf finds the same match that
			// endsWith confirmed. For example, "a,b,," with "," gives "a,b,".
			return str.substring(0, str.lastIndexOf(constant));
		}
		return str;
	}
	
	/**
	 * List<String> 转换为 String
	 * @param imageList
	 * @return
	 */
	public String listStringToString(List<String> imageList){
		// An empty list also returns null rather than "", so callers cannot tell it apart from a
		// null list.
		if(imageList==null||imageList.isEmpty()){
			return null;
		}
		return Joiner.on(",").join(imageList);
	}
	
	/**
	 * List<Integer> 转换为 String
	 * @param list
	 * @return
	 */
	public String listIntToString(List<Integer> list){
		if(list==null||list.isEmpty()){
			return null;
		}
		return Joiner.on(",").join(list);
	}

	/**
	 * 字符串编码
	 *
	 * @param str
	 * @return
	 */
	public String textEncode(String str) {
		if (str != null) {
			try {
				str = URLEncoder.encode(str, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 字符串解码
	 *
	 * @param str
	 * @return
	 */
	public String textDecode(String str) {
		if (str != null) {
			try {
				str = URLDecoder.decode(str, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 将一个 String 拆分成 List<String>
	 * @param value
	 * @return
	 */
	public List<String> splitToStringList(String value){
		String[] temps;
		List<String> list = null;
		if(value!=null&&!value.equals("")){
			temps=value.split(",");
			// The returned list is fixed-size, so add and remove throw. split also drops trailing
			// empty items, so "a,b,," gives [a, b].
			list=Arrays.asList(temps);
		}
		return list;
	}
	/**
	 * 将一个 String 拆分成 List<Integer>
	 * @param value
	 * @return
	 */
	public List<Integer> spitToIntList(String value){
		if(value != null
				&&!value.equals("")){
			String[] arr;
			// A single non-numeric entry, including one with spaces such as "1, 2", makes the
			// whole call return null instead of a partial list.
			try {
				arr = value.split(",");
				List<Integer> list = new ArrayList<Integer>();
				for (String temp:arr) {
					int num = Integer.parseInt(temp);
					list.add(num);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 将一个 String 拆分成 String[]
	 * @param value
	 * @return
	 */
	public String[] splitToStringArray(String value){
		String[] temps=null;
		if(value!=null&&!value.equals("")){
			temps=value.split(",");
		}
		return temps;
	}
	/**
	 * 将一个 String 拆分成 int[]
	 * @param value
	 * @return
	 */
	public int[] splitToIntArray(String value){
		int[] ints=null;
		String[] temps;
		if(value!=null&&!value.equals("")){
			temps=value.split(",");
			ints=new int[temps.length];
			for(int i=0,length=temps.length;i<length;i++){
				// Unlike spitToIntList, a bad number here throws NumberFormatException to the
				// caller.
				ints[i]=Integer.parseInt(temps[i]);
			}
		}
		return ints;

	}
	
	/**
	 * 判断文件是否是pdf文件
	 * @param fname
	 * @return
	 */
	public static boolean isPDF(final String fname) { 
	    // The match is case-sensitive, so "a.PDF" returns false.
	    return !TextUtils.isEmpty(fname) && fname.endsWith(".pdf"); 
	} 
	
	/**
	 * 根据文件流获取文件文本
	 * @param inStream
	 * @return
	 */
	public static String fileToText(InputStream inStream){
		String result = null;
		if (inStream != null) {
			try {
				// Reads with the platform default charset. Every line, the last one included, ends
				// with "\n", and "\r\n" endings come out as "\n". The passed stream is closed
				// here, so callers must not reuse it.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						sb.append(line).append("\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				result = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 根据文件获取文件文本
	 * @param file
	 * @return
	 */
	public static String fileToText(File file){
		InputStream inStream = null;
		try {
			// A missing file leaves inStream null, so the call below returns null.
			inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fileToText(inStream);
	}
	
	/**
	 * 给定文件路径,获取文件文本,如果路径失败,返回null
	 * @param filePath
	 * @return
	 */
	public static String fileToText(String filePath){
		if(TextUtils.isEmpty(filePath)){
			return null;
		}
		File file = new File(filePath);
		return fileToText(file);
	}
	
	/**
	 * base64编码
	 */
	public String base64Encode(String s) {
		// Bytes use the platform default charset. DEFAULT inserts line breaks and a trailing
		// newline into the output.
		return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
	}
	/**
	 * base64解码
	 */
	public String base64Decode(String s) {
		byte[] decode = Base64.decode(s.getBytes(), Base64.DEFAULT);
		return new String(decode);
	}
	/**
	 * 过滤文本中的图片,返回所有图片地址列表
	 * @param text
	 * @return
	 */
	public List<String> fliterPictures(String text){
		List<String> pics = new ArrayList<>();
		if(!TextUtils.isEmpty(text)){
			// Only "http:" URLs match, and the extensions are case-sensitive. The lazy
			// ".{0,100}?" stops at the first extension, so two close URLs stay two entries.
			String reg = "http:.{0,100}?(gif|jpg|jpeg|bmp|png)";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				String group = matcher.group();
				pics.add(group);
			}
			return pics;
		}else{
			return pics;
		}
	}
}
