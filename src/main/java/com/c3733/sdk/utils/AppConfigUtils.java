/*
 * Reads SDK configuration and packaged files. readZipEntry scans a zip's entries for an exact name
 * and passes that entry's stream to readStream, which buffers it, decodes it as UTF-8 and closes
 * it. checkAndInitMetaData takes MetaData already held by GameSDK in preference to the manifest
 * meta-data bundle, checks four values, reports the first missing one through SDKUtil.initFailure,
 * and stores a newly built MetaData only when all four are present. ensureJarsExist copies bundled
 * jars into DexLoader's libs directory when they are absent.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.MetaData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 类描述：读取配置信息工具类
 */
public class AppConfigUtils {
	/**
	 * 把InputStream内容按utf-8编码取出成字符串，并关闭InputStream;<br/>
	 * 如果遇到异常就返回一个null;
	 * @param is
	 * @return 返回取出的报文字符串
	 */
	private static String readStream(InputStream is) {
		// Stays null when is is null or when any read or decode exception occurs, since the
		// exception is swallowed.
		String rtn = null;
		if(is != null) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				byte[] data = new byte[2048];
				int readCount;
				while((readCount = is.read(data)) != -1) {
					baos.write(data, 0, readCount);
				}
				// The whole content is buffered before decoding, so a multibyte UTF-8 character
				// split across two 2048-byte reads still decodes correctly.
				rtn = baos.toString("utf-8");
			} catch (Exception e) {
			} finally {
				// The stream is closed here in every case, so callers must not read from it
				// afterwards.
				try {
					is.close();
				} catch (Exception e) {
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return rtn;
	}
	
	/**
	 * 从指定的zip包中读取指定的entry文件的utf-8纯文本内容
	 * @param zipFilename
	 * @param entryPath
	 * @return 纯文本
	 */
	public static String readZipEntry(String zipFilename, String entryPath) {
		String rtn = null;
		ZipFile zipFile = null;
		try {
			// An IOException on opening, such as a missing file, is printed and null is returned.
			zipFile = new ZipFile(zipFilename);
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry entry = enumeration.nextElement();
				// The match is exact and case-sensitive on the full entry name; the first match
				// wins, and null is returned if no entry matches.
				if(entry.getName().equals(entryPath)) {
					rtn = readStream(zipFile.getInputStream(entry));
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rtn;
	}
	
	
	/**
	 * 将字符串以默认编码覆盖写入指定文件
	 * @param content
	 * @param filename
	 * @param append 未使用，总是覆盖写入
	 */
	public static void writeFile(String content, String filename, boolean append) {
		FileOutputStream fos = null;
		try {
			// Existing content is truncated; getBytes uses the platform default charset, and a
			// null content throws NullPointerException, which is caught and printed.
			fos = new FileOutputStream(filename, false);
			fos.write(content.getBytes());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 检验注册信息，若不存在，则注册平台接入
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkAndInitMetaData(Context context) {

		boolean rtn = true;
		ApplicationInfo appInfo = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			// GET_META_DATA is required for appInfo.metaData to be filled in.
			appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;

			MetaData metaData = GameSDK.defaultSDK().getMetaData();

			int HS_APPID = 0;
			String HS_AGENT = null;
			int HS_CLIENTID = 0;
			String HS_CLIENTKEY = null;

			if(metaData == null) {
				if (bundle != null) {
					// getInt yields 0 for an absent key and getString yields null, which the
					// checks below treat as not configured, so an id configured as 0 also fails.
					HS_APPID = bundle.getInt("HS_APPID");
					HS_AGENT = bundle.getString("HS_AGENT");
					HS_CLIENTID = bundle.getInt("HS_CLIENTID");
					HS_CLIENTKEY = bundle.getString("HS_CLIENTKEY");
				}
			} else {
				HS_APPID = metaData.appid;
				HS_AGENT = metaData.agentid;
				HS_CLIENTID = metaData.clientId;
				HS_CLIENTKEY = metaData.clientKey;
			}

			// Checks stop at the first missing value, so only one message is reported per call;
			// for example, missing both HS_APPID and HS_AGENT reports only HS_APPID.
			if(HS_APPID == 0){
				rtn = false;
				SDKUtil.initFailure("未配置HS_APPID");
			}else if(HS_AGENT == null){
				rtn = false;
				SDKUtil.initFailure("未配置HS_AGENT");
			}else if(HS_CLIENTID == 0){
				rtn = false;
				SDKUtil.initFailure("未配置HS_CLIENTID");
			}else if(HS_CLIENTKEY == null){
				rtn = false;
				SDKUtil.initFailure("未配置HS_CLIENTKEY");
			}

			// 仅在配置完整时注册
			if(rtn && metaData == null) {
				metaData = new MetaData();
				metaData.appid = HS_APPID;
				metaData.agentid = HS_AGENT;
				metaData.clientId = HS_CLIENTID;
				metaData.clientKey = HS_CLIENTKEY;

				GameSDK.defaultSDK().setMetaData(metaData);
			}

		} catch (NameNotFoundException e) {
			rtn = false;
			e.printStackTrace();
			SDKUtil.initFailure("读取配置信息失败");
		}

		return rtn;
	}

	/**
	 * 判断该包是否声明了指定的权限；读取包信息失败时返回true
	 * @param permissionName
	 * @return
	 */
	public static boolean hasPermission(Context context, String permissionName) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest requests no permissions.
			String[] permissions = packageInfo.requestedPermissions;
			if(permissions == null) {
				return false;
			}
			for(String permission:permissions) {
				if(permission.equals(permissionName)) {
					return true;
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return true;
		}
		return false;	
	}

	/**
	 * 确保jar文件已经存在
	 * @param context
	 */
	public static void ensureJarsExist(Context context) {
		//检查update包是否存在
		File updateJar = new File(DexLoader.getLibsDir(context) + File.separator + "update.jar");
		// A jar is copied only when its file is absent; an existing file is kept as is, whatever
		// its contents.
		if(!updateJar.exists()) {
			// The path is a classpath resource path, resolved through getResourceAsStream.
			ResourceCopier.copyAssetToFile("/assets/c3733/sdk/resource/jars/update.jar", updateJar.getAbsolutePath());
		}

		//检查core包是否存在
		File coreJar = new File(DexLoader.getLibsDir(context) + File.separator + "core.jar");
		if(!coreJar.exists()) {
			ResourceCopier.copyAssetToFile("/assets/c3733/sdk/resource/jars/core.jar", coreJar.getAbsolutePath());
		}

	}
	
}
