/*
 * Reads the file at (type, fileName) as UTF-8 and returns its lines joined with no separator, so
 * "a\nb" yields "ab". A missing file returns null. An IOException returns whatever text was read
 * so far, and any other throwable closes the reader and is rethrown.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileTextReader {
	public static String readFileText(String type, String fileName) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			File file = new File(type, fileName);
			if (!file.exists()) {
				return null;
			}
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String s;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
		} catch (IOException e) {
			if (br == null) {
				return sb.toString();
			}
		} catch (Throwable t) {
			if (br != null) {
				try {
					br.close();
				} catch (Throwable closeError) {
				}
			}
			throw t;
		}
		try {
			br.close();
		} catch (Throwable closeError) {
		}
		return sb.toString();
	}

}
