/*
 * Copies an input stream into a file on external storage. The constructor records the storage root
 * once; createSDRoot and createSDFile then make root/path/ and an empty fileName inside it, and
 * writeFile copies the stream in 1024-byte chunks. For example, path "bwk" and "china.bwk" give
 * root/bwk/china.bwk. WriteDataToFile returns null and closes the input when the directory cannot
 * be made. isFileExists checks that same location without creating anything.
 */
package com.lanritec.download;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpdownloadUtil {
	private  String SDCard = null;
	
	
	public HttpdownloadUtil(){
		if(SDCard==null){
			SDCard =new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).toString();
		}
	}
	
	private String createSDRoot(String  path){
	    File file = new File(new StringBuilder(SDCard).append(path).append(File.separator).toString());  
	      
	    // mkdirs returns false when the directory already exists, so isDirectory is checked too;
	    // null means the path could not be made a directory.
	    boolean exists = file.mkdirs() || file.isDirectory();
	    
	    return  exists?new StringBuilder(SDCard).append(path).append(File.separator).toString():null;
	}
	
	  private File createSDFile(String fileName,String root) throws IOException{  
	        File file =null;  
	        String path = createSDRoot(root);  
	        if(path!=null){  
	            file = new File(new StringBuilder(path).append(fileName).toString());  
	            file.createNewFile();  
	        }  
	        return  file;  
	    }  
	    
	  public File isFileExists(String fileName,String path){
			File file = new File(new StringBuilder(SDCard).append(path).append(File.separator).append(fileName).toString());
			if(file.exists()){
				System.out.println(file.getPath());
				return  file;
			}
			return null;
		}
// 把数据写入文件
	public File WriteDataToFile(String fileName,String path,InputStream input) throws IOException{
		File file = createSDFile(fileName,path);
		if(file!=null){
			writeFile(input,file);
		}else{
			input.close();
		}
		return file;
	}
	
	private void writeFile(InputStream input,File file) throws IOException{
		try {
			OutputStream output = new FileOutputStream(file);
			int len =0;
			byte[] b = new byte[1024];
			while((len=input.read(b))!=-1){
				output.write(b, 0, len);
			}
			 input.close();
			 output.flush();
			 output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// FileNotFoundException is caught first and only printed, so it returns normally;
			// other IO errors reach the caller.
			throw e; // 连接中断，文件不完整
		}
		
	}
}
