/*
 * Persists the current user as one Base64-encoded file named User, in a package-named folder under
 * the app's private files directory. Creating an instance ensures that folder exists. It also
 * moves a file left at the matching external-storage location into it, when no private copy exists
 * yet. saveUserInfo overwrites the file with the Base64 of the user's toString, readUserInfo
 * decodes it back, and hasUserInfo deletes a file that reads back as empty text.
 */
package com.EldaLio.user;

import android.os.Environment;

import com.EldaLio.common.LApplication;
import com.EldaLio.dialog.Base64Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用户信息存储
 */
public class UserInfo {

	/** 存储路径 */
	private static String path = LApplication.getAppContext().getFilesDir()
			.getAbsolutePath()
			+ "/"
			+ LApplication.getAppContext().getPackageName() + "/";

	/** 旧版本在sd卡上的存储路径 */
	private static String legacyPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/"
			+ LApplication.getAppContext().getPackageName() + "/";

	/** 默认文件名 */
	private String name = "User";

	/**
	 * 创建存储目录
	 */
	public UserInfo() {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		moveLegacyUserInfo();
	}

	/**
	 * 将旧版本sd卡上的用户信息移到应用私有目录
	 */
	private void moveLegacyUserInfo() {
		File legacy = new File(legacyPath + name);
		File current = new File(path + name);
		// The move runs only when there is an old file and no private file yet, so an existing
		// private copy is never overwritten.
		if (current.exists() || !legacy.exists()) {
			return;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(legacy);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			FileOutputStream fout = new FileOutputStream(current);
			fout.write(out.toByteArray());
			fout.close();
			// The old file is deleted only after the new one has been written. An exception before
			// this point leaves it in place.
			legacy.delete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 判断是否有文件用户信息，有返回true，没有返回false */
	public boolean hasUserInfo() {
		if (new File(path + name).exists()) {
			String conent = readUserInfo();
			// An existing file that reads back empty is removed, so later checks return false at
			// the exists test.
			if (conent != null && !"".equals(conent)) {
				return true;
			} else {
				if (new File(path + name).exists()) {
					new File(path + name).delete();
				}
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 保存用户信息，如果存在文件且存在用户信息就会更新
	 */
	public void saveUserInfo(User userInfo) {
		if (userInfo != null) {
			// 写文件，base64后的字节
			String info = Base64Util.encode(userInfo.toString().getBytes());
			String path2 = path + name;
			try {
				writeFile(path2, info);
			} catch (IOException e) {
			}
		}
	}
	/**
	 * 读取保存的用户信息
	 */
	public String readUserInfo() {
		BufferedReader bufread = null;
		String read = "";
		try {
			File mFile = new File(path + name);
			if (mFile.exists()) {
				bufread = new BufferedReader(new InputStreamReader(
						new FileInputStream(mFile)));
				String text = "";
				StringBuffer strbuff = new StringBuffer();
				// Lines are joined without separators before decoding.
				while ((text = bufread.readLine()) != null) {
					strbuff.append(text);
				}
				read = strbuff.toString();
				read = Base64Util.decode(read);
			} else {
				read = "";
				bufread = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufread != null) {
				try {
					bufread.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Empty text when the file is absent or when an IOException occurs before decoding.
		return read;
	}

	/**
	 * 将内容写入文件
	 */
	private void writeFile(String filepath, String writeStr)
			throws IOException {
		FileOutputStream fout = new FileOutputStream(filepath);
		byte[] bytes = writeStr.getBytes();
		fout.write(bytes);
		fout.close();
	}

}
