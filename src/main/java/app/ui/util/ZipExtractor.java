package app.ui.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压文件
 */
public class ZipExtractor {

	/**
	 * Creates each parent directory of a "/"-separated entry name and returns the leaf file.
	 * Segments are appended to outPath as they are, so "out/" and "a/b.txt" create "out/a/".
	 */
	public static File createFileWithDirs(String outPath, String szName) {
		String[] szSplitName = szName.split("/");
		if (szSplitName.length > 1) {
			// 带目录的文件
			for (int i = 0; i < szSplitName.length - 1; i++) {
				outPath += szSplitName[i] + "/";
				File dir = new File(outPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			return new File(outPath, szSplitName[szSplitName.length - 1]);
		} else {
			return new File(outPath, szName);
		}
	}

	/**
	 * IOExceptions are printed and swallowed, and the result is 0 either way.
	 */
	public static int unzip(String zipPathFile, String outPath) throws Exception {
		try {

			ZipFile zipFile = new ZipFile(zipPathFile);
			Enumeration emu = zipFile.entries();
			while (emu.hasMoreElements()) {
				// The trailing separator keeps a sibling such as "out2/x" from passing a prefix
				// check against "out".
				ZipEntry entry = (ZipEntry) emu.nextElement();
				// 跳过会解压到目标目录之外的条目
				if (!new File(outPath, entry.getName()).getCanonicalPath()
						.startsWith(new File(outPath).getCanonicalPath() + File.separator)) {
					continue;
				}
				// 文件夹
				if (entry.isDirectory()) {
					String szDirTmp = outPath + entry.getName();
					String fileName = new String(szDirTmp.getBytes("8859_1"), "GB2312");
					File dir = new File(fileName);
					dir.mkdir();
					continue;
				}

				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;

				File fTmp = createFileWithDirs(outPath, entry.getName());
				bos = new BufferedOutputStream(new FileOutputStream(fTmp));
				bis = new BufferedInputStream(zipFile.getInputStream(entry));
				int readCount = 0;
				byte[] readContent = new byte[1024];
				while ((readCount = bis.read(readContent, 0, 1024)) != -1) {
					bos.write(readContent, 0, readCount);
				}
				bos.close();
				bis.close();
			}
			zipFile.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return 0;
	}
}
