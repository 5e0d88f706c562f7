/*
 * Copies streams into files under external storage and reads back files, assets and PNG bitmaps.
 * Every path is relative to the storage root, which the constructor captures once. Both write
 * methods create the target's folder, run the same copy loop and return the file. On failure they
 * delete any partial file and return null. Neither closes the input stream, which stays with the
 * caller.
 */
package org.gallavex.subwayhelper.baseclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {
	private String SDPATH; 
	private int FILESIZE = 4 * 1024;    
	
	public FileManager() {   
		SDPATH = Environment.getExternalStorageDirectory()+"/";
    }  
	
	public String getSDPATH(){   
		return SDPATH;    
	}  

/*在SD卡上创建文件*/    
	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);    
		// createNewFile returns false without error when the file exists, and the copy then
		// overwrites it.
		file.createNewFile();   
		return file;  
	}
	
/*在SD卡上创建目录*/    
	public File createSDDir(String dirName){   
		File dir = new File(SDPATH + dirName);  
		// mkdir makes only the last level and returns false if it exists, so deeper parents must
		// already exist.
		dir.mkdir();  
		return dir;  
	} 

/*判断SD卡上的文件或目录是否存在*/  
	public boolean isFileExist(String fileName){  
		File file = new File(SDPATH + fileName);  
		return file.exists();  
	}   
/*把一个输入流转存到本地*/    
	public File writeToSDFromInputStream(String path,InputStream input){ 
		File file = null;   
		OutputStream output = null;   
		try{  
			// For "maps/line1.png" this creates "maps/"; a bare file name yields "" and targets
			// the root itself.
			createSDDir(getPathFromFilepath(path));
			file = createSDFile(path); 
			output = new FileOutputStream(file);     
			byte buffer [] = new byte[FILESIZE];     
			int len;
			while ((len = input.read(buffer)) != -1) {   
				output.write(buffer, 0, len);
			}  
			output.flush();
		}catch(Exception e) {   
			e.printStackTrace();
			// A failed copy leaves no partial file and returns null.
			if (file != null) file.delete();
			file = null;
		} finally {  
			try{   
				if (output != null) {
					output.close();    
				}
			} catch (IOException e) {  
				e.printStackTrace();  
			}    
		}   
		return file; 
	}
	
/*把一个PNG输入流转存到本地*/    
	public File writePNGToSDFromInputStream(String path,InputStream input){ 
		File file = null;   
		OutputStream output = null;   
		try{  
			createSDDir(getPathFromFilepath(path));
			file = createSDFile(path); 
			output = new FileOutputStream(file);     
			byte buffer [] = new byte[FILESIZE];     
			int len;
			while ((len = input.read(buffer)) != -1) {   
				output.write(buffer, 0, len);
			}  
			output.flush();
		}catch(Exception e) {   
			e.printStackTrace();
			// A failed copy leaves no partial file and returns null.
			if (file != null) file.delete();
			file = null;
		} finally {  
			try{   
				if (output != null) {
					output.close();    
				}
			} catch (IOException e) {  
				e.printStackTrace();  
			}    
		}   
		return file; 
	}

/*读取assets文件夹中的文件*/
	public InputStream readFileFromAssets(String fileName, Context ctx ) { 
		// Returns null when the asset cannot be opened, since the IOException is swallowed.
		InputStream in = null;
		try {
		in =ctx.getResources().getAssets().open(fileName);
		}catch (IOException e) {
		}
		return in;
	}
/*读取SD中的png*/
	public Bitmap readPNGFromSD(String path){ 
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(SDPATH+path);
	}
	
/*由文件路径获得文件夹路径*/
	private String getPathFromFilepath(String filepath){
		// Keeps the trailing slash, so "a/b/c.png" gives "a/b/"; with no slash, lastIndexOf gives
		// -1 and the result is "".
		return filepath.substring(0, filepath.lastIndexOf("/")+1);
	}

}
