package com.selmetra.appstore.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SimpleFileServer extends NanoHTTPD {

	public SimpleFileServer(int port) {
		super(port);
	}

	@Override
	public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parms, Map<String, String> files) {
		Response response = null;
		if (Method.GET.equals(method)) {
			if (uri == null || uri.length() < 2) {
				String ip = Utils.getHttpAddress("http", Constant.IP_ADDRESS, Constant.PORT);
				String html = ResourceGetter.getInstance().getHtml("main.html");
				html = html.replace("#{domain}", ip);
				response = new Response(html);
			} else if (uri.endsWith(".png")) {
				if (uri.contains("icons")) {
					File icon = new File(Constant.BASE_DIR + uri);
					InputStream is = isInsideBaseDir(icon) ? ResourceGetter.getInstance().getIcon(icon.getPath()) : null;
					response = new Response(Status.OK, "image/png", is);
				} else {
					InputStream is = ResourceGetter.getInstance().getInputStream(uri.substring(1));
					response = new Response(Status.OK, "image/png", is);
				}
			} else if (uri.endsWith(".css")) {
				InputStream is = ResourceGetter.getInstance().getInputStream(uri.substring(1));
				response = new Response(Status.OK, "text/css", is);
			} else if (uri.endsWith(".js")) {
				InputStream is = ResourceGetter.getInstance().getInputStream(uri.substring(1));
				response = new Response(Status.OK, "application/x-javascript", is);
			} else if (uri.equalsIgnoreCase("/tuisong")) {
				// 获取上传安装状态
				int upload_status=0;
				int status_value = 0;
				if (parms.get("upload_status").equals("60")) {
					upload_status=1;
					status_value = 1;
				} else if (parms.get("upload_status").equals("61")) {
					upload_status=0;
					status_value = 0;
				} else if (parms.get("upload_status").equals("62")) {
					upload_status=0;
					status_value = 0;
				}
				String callback = parms.get("callback");

				OnPushListener onlistener =PushLauncher.getInstance().getLaunchHelper().getOnPushListener();
				if (onlistener != null) {
					onlistener.onPush("",files,upload_status);
				}
				uri = callback + "({\"status\":" + status_value + "})";
				response = new Response(uri);
			}  else if(uri.equalsIgnoreCase("/tv/checkisinstall")){
				//获取传过来的id
				String uploadID=parms.get("upload_id");
				if(uploadID!=null&&uploadID.length()>0){
					//获取缓存中的该id对应的下载状态  
					Integer status= Constant.installeds.get(uploadID);
					//获取apk的大小
					//根据id获取APK的文件名
					String filename=uploadID;
					String apkPath=Constant.BASE_DIR + "/" +filename;
					Context context=PushLauncher.getInstance().getLaunchHelper().getContext();
					String size="";
					File apkFile=new File(apkPath);
					if(isInsideBaseDir(apkFile)&&apkFile.exists()){
						//获取文件大小
						size=Formatter.formatFileSize(context, apkFile.length());
						//获取文件版本号
						//需要根据传过来的文件名获取本地APK的相关信息
						PackageInfo apkinfo= Utils.getApkInfo(context, apkPath);
						int status_value = 0;
						if (status!=null&&status==1) {
							status_value=1;
						} else if (status!=null&&status==0) {
							status_value=0;
						} 
						int down_status=2;
						if(status_value==1){
							down_status=1;
						}
						boolean isinstall=false;
						String str=Utils.getInstallResult(down_status,apkinfo.applicationInfo.name,apkinfo.packageName,size,apkinfo.versionName,apkinfo.versionCode,isinstall?1:0,0);
						if(status!=null){
							apkFile.delete();
							response = new Response(Status.OK, "application/json",str);
						}else{
							response = new Response(Status.OK, "application/json","{}");
						}
					}else{
						response= new Response(Status.OK, "application/json","{}");
					}
				}else{
					response= new Response(Status.OK, "application/json","{}");
				}
				} else {
					InputStream is = ResourceGetter.getInstance().getInputStream(uri.substring(1));
					response = new Response(Status.OK, "text/html", is);
			}
		} else {
			Log.e("llll", "chengg");
			// parms holds the client's file name; files holds NanoHTTPD's temp copy, which it deletes
			// after the response, so the upload is kept under BASE_DIR.
			String filename = parms.get("file");
			keep(files.get("file"), new File(Constant.BASE_DIR, filename));
			int status_value = Integer.parseInt(parms.get("upload_status"));
			String apkPath = Constant.BASE_DIR + "/" + filename;
			Context context = PushLauncher.getInstance().getLaunchHelper().getContext();
			String appName = "", version = "", size = "", iconUrl = "", pkgName = "";
			File apkFile = new File(apkPath);

			Map<String, String> apkinfo = new HashMap<String, String>(3);
			apkinfo.put("filePath", apkPath);

			OnPushListener onlistener = PushLauncher.getInstance().getLaunchHelper().getOnPushListener();
			if (onlistener != null) {
				onlistener.onPush(apkPath,apkinfo, status_value);
			}
						Log.e("lululu--", status_value+"");
			boolean isinstall = false;
			if (status_value == 10) {
				isinstall = true;
			} else {
				isinstall = false;
			}
			String str = Utils.getUploadResult(filename, status_value, isinstall, appName, pkgName, size, version, iconUrl);
			response = new Response(Status.OK, "text/plain; charset=utf-8", str);
		}
		return response;
	}

	private static void keep(String tempPath, File target) {
		try (InputStream in = new FileInputStream(tempPath);
				OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			Log.e("push", "upload not kept", e);
		}
	}

	private static boolean isInsideBaseDir(File file) {
		try {
			String basePath = new File(Constant.BASE_DIR + "/").getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
