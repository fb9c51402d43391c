/*
 * Downloads a URL into a file under external storage: it opens the URL's stream and hands it to
 * HttpdownloadUtil to write. Any IOException is printed and the method returns null.
 */
package com.lanritec.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Httpdownload {
	private HttpdownloadUtil util =null;
	public Httpdownload(){
		if(util==null){
			util = new HttpdownloadUtil();
		}
	}
	/*
	 * 根据url下载文件，保存为指定目录下的指定文件名。
	 * 
	 */
	public File DownLoadFile(String downUrl,String fileName,String path){
		File file = null;
		try {
			InputStream input = getNetworkStream(downUrl);
			file = util.WriteDataToFile(fileName,path, input);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		
		return file;
	}
	
	/**
	 * A malformed URL surfaces here as MalformedURLException, which is an IOException, so
	 * DownLoadFile's catch handles it too.
	 */
	private InputStream getNetworkStream(String downUrl) throws IOException{
		URL url = new URL(downUrl);		
		 return url.openStream(); 	
	}
}
