package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Generated content the backend stand-in serves: solid-colour PNGs for /img/ and a dummy APK for updates. */
public final class Media {
	private Media() {
	}

	/**
	 * PNG for an image name: colour from the name's hash; size 200x200, or WxH when the name ends
	 * with "_WxH" (e.g. "banner1_750x300").
	 */
	public static byte[] pngForName(String name) {
		int w = 200, h = 200;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})x(\\d{1,4})$").matcher(name);
		if (m.find()) {
			w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
		}
		int hash = name.hashCode();
		int r = 40 + ((hash >>> 16) & 0xff) * 180 / 255;
		int g = 40 + ((hash >>> 8) & 0xff) * 180 / 255;
		int b = 40 + (hash & 0xff) * 180 / 255;
		return solidPng(w, h, r, g, b);
	}

	public static byte[] solidPng(int w, int h, int r, int g, int b) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
				byte[] row = new byte[1 + w * 3];
				for (int x = 0; x < w; x++) {
					row[1 + x * 3] = (byte) r;
					row[2 + x * 3] = (byte) g;
					row[3 + x * 3] = (byte) b;
				}
				for (int y = 0; y < h; y++)
					z.write(row);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** A small zip named like an APK: what the update download (version_check Url) fetches. */
	public static byte[] dummyApk(String name) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				// The manifest entry is a plain-text comment rather than Android's compiled binary
				// manifest, and nothing in the zip is signed, so Android will not install this
				// file as an app, unlike a real update package.
				z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				z.write(("<!-- dummy update package " + name + " from the backend stand-in -->\n").getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
				z.putNextEntry(new ZipEntry("classes.dex"));
				z.write(new byte[4096]);
				z.closeEntry();
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
