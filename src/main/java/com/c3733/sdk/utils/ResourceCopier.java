/*
 * Copies a classpath resource to a file path in 2048-byte chunks, creating the target file or
 * truncating an existing one.
 */
package com.c3733.sdk.utils;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 资源文件拷贝工具类
 */
public class ResourceCopier {

	public static void copyAssetToFile(String assetPath, String filePath) {

		InputStream in = null;
		FileOutputStream fos = null;

		try
		{
			in = ResourceCopier.class.getResourceAsStream(assetPath);

			fos = new FileOutputStream(filePath);

			int readCount;
			byte[] data = new byte[2048];
			while((readCount = in.read(data)) != -1) {
				fos.write(data, 0, readCount);
			}
			fos.flush();

		}catch(Exception e)
		{
			e.printStackTrace();    					
		}finally
		{
			if(in != null)
			{
				try {
					in.close();
				} catch (Exception e) {

				}
			}

			if(fos != null)
			{
				try {
					fos.close();
				} catch (Exception e) {

				}
			}
		}	
	}

}
