// Stands in for the media hosts: every image the catalogue and the ads name (any density or SnapShot folder), drawn on request from its file name.
package stubs;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

final class MediaServer {
	static void handle(Call call) throws Exception {
		String file = call.path.substring(call.path.lastIndexOf('/') + 1);
		int dot = file.lastIndexOf('.');
		String type = dot < 0 ? "" : file.substring(dot + 1).toLowerCase();
		if (!type.equals("png") && !type.equals("jpg") && !type.equals("jpeg")) {
			call.reply(404, "text/plain", "no such image");
			return;
		}
		String name = file.substring(0, dot);
		boolean banner = call.path.startsWith("/ads/") || name.startsWith("bannerframe");
		BufferedImage image = new BufferedImage(banner ? 320 : 120, banner ? 50 : 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setColor(Color.WHITE);
		graphics.drawString(name, 6, image.getHeight() / 2);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, type.equals("png") ? "png" : "jpg", out);
		call.reply(200, type.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
	}
}
