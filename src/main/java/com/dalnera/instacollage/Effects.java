package com.dalnera.instacollage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.util.Random;

/**
 * The image effects of ImageEffects.applyEffect. Each one returns a new ARGB_8888 bitmap computed
 * from the source's pixels and leaves the source as it is. Alpha is kept unless said otherwise.
 */
public class Effects {

	private static int[] pixelsOf(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap bitmapOf(int[] pixels, int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static int clamp(double value) {
		return value < 0 ? 0 : value > 255 ? 255 : (int) value;
	}

	/**
	 * Applies the per-channel function f to every pixel.
	 */
	private interface ChannelMap {
		int map(int channel);
	}

	private static Bitmap mapChannels(Bitmap src, ChannelMap f) {
		int[] p = pixelsOf(src);
		for (int i = 0; i < p.length; i++) {
			p[i] = Color.argb(Color.alpha(p[i]), f.map(Color.red(p[i])), f.map(Color.green(p[i])),
					f.map(Color.blue(p[i])));
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	private static int luminance(int pixel) {
		return (int) (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
	}

	public static Bitmap grayscale(Bitmap src) {
		int[] p = pixelsOf(src);
		for (int i = 0; i < p.length; i++) {
			int gray = luminance(p[i]);
			p[i] = Color.argb(Color.alpha(p[i]), gray, gray, gray);
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	/**
	 * Grayscale, then each channel raised by depth times its factor.
	 */
	public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green,
			double blue) {
		int[] p = pixelsOf(src);
		for (int i = 0; i < p.length; i++) {
			int gray = luminance(p[i]);
			p[i] = Color.argb(Color.alpha(p[i]), clamp(gray + depth * red), clamp(gray + depth * green),
					clamp(gray + depth * blue));
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	public static Bitmap doInvert(Bitmap src) {
		return mapChannels(src, new ChannelMap() {
			public int map(int c) {
				return 255 - c;
			}
		});
	}

	/**
	 * Turns the hue of every pixel by degree degrees.
	 */
	public static Bitmap tintImage(Bitmap src, int degree) {
		int[] p = pixelsOf(src);
		float[] hsv = new float[3];
		for (int i = 0; i < p.length; i++) {
			Color.colorToHSV(p[i], hsv);
			hsv[0] = (hsv[0] + degree) % 360;
			p[i] = Color.HSVToColor(Color.alpha(p[i]), hsv);
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	/**
	 * Spreads the channels away from the middle grey by ((100 + value) / 100) squared.
	 */
	public static Bitmap createContrast(Bitmap src, double value) {
		final double contrast = Math.pow((100 + value) / 100, 2);
		return mapChannels(src, new ChannelMap() {
			public int map(int c) {
				return clamp(((c / 255.0 - 0.5) * contrast + 0.5) * 255.0);
			}
		});
	}

	/**
	 * Box blur: each pixel becomes the mean of the (2 radius + 1) pixels around it, first along
	 * the rows and then along the columns. Past the edges the edge pixel repeats.
	 */
	public static Bitmap fastblur(Bitmap src, int radius) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] p = pixelsOf(src);
		int[] rows = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				rows[y * w + x] = mean(p, y * w, 1, w, x, radius);
			}
		}
		int[] out = new int[p.length];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				out[y * w + x] = mean(rows, x, w, h, y, radius);
			}
		}
		return bitmapOf(out, w, h);
	}

	/**
	 * Mean colour of the line of n pixels starting at start, step apart, taken around index at.
	 */
	private static int mean(int[] p, int start, int step, int n, int at, int radius) {
		int a = 0, r = 0, g = 0, b = 0;
		for (int k = at - radius; k <= at + radius; k++) {
			int pixel = p[start + step * Math.min(n - 1, Math.max(0, k))];
			a += Color.alpha(pixel);
			r += Color.red(pixel);
			g += Color.green(pixel);
			b += Color.blue(pixel);
		}
		int count = 2 * radius + 1;
		return Color.argb(a / count, r / count, g / count, b / count);
	}

	public static Bitmap doBrightness(Bitmap src, final int value) {
		return mapChannels(src, new ChannelMap() {
			public int map(int c) {
				return clamp(c + value);
			}
		});
	}

	/**
	 * Each channel times contrast, plus brightness.
	 */
	public static Bitmap contrast(Bitmap src, final float contrast, final float brightness) {
		return mapChannels(src, new ChannelMap() {
			public int map(int c) {
				return clamp(c * contrast + brightness);
			}
		});
	}

	/**
	 * The picture with its mirror image below it, half its height, fading out downwards.
	 */
	public static Bitmap applyReflection(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int reflection = h / 2;
		int[] p = pixelsOf(src);
		int[] out = new int[w * (h + reflection)];
		System.arraycopy(p, 0, out, 0, p.length);
		for (int y = 0; y < reflection; y++) {
			int alphaScale = 255 - 255 * y / reflection;
			for (int x = 0; x < w; x++) {
				int pixel = p[(h - 1 - y) * w + x];
				out[(h + y) * w + x] = (pixel & 0x00ffffff) | (Color.alpha(pixel) * alphaScale / 255) << 24;
			}
		}
		return bitmapOf(out, w, h + reflection);
	}

	/**
	 * Rounds each channel down to a multiple of bitOffset.
	 */
	public static Bitmap decreaseColorDepth(Bitmap src, final int bitOffset) {
		return mapChannels(src, new ChannelMap() {
			public int map(int c) {
				return c - c % bitOffset;
			}
		});
	}

	private static Bitmap convolve(Bitmap src, double[][] config, double factor, double offset) {
		ConvolutionMatrix matrix = new ConvolutionMatrix(ConvolutionMatrix.SIZE);
		matrix.applyConfig(config);
		matrix.Factor = factor;
		matrix.Offset = offset;
		return ConvolutionMatrix.computeConvolution3x3(src, matrix);
	}

	public static Bitmap sharpen(Bitmap src, double weight) {
		double[][] config = { { 0, -2, 0 }, { -2, weight, -2 }, { 0, -2, 0 } };
		return convolve(src, config, weight - 8, 0);
	}

	/**
	 * Blends each pixel with its eight neighbours; value weighs the pixel itself.
	 */
	public static Bitmap smooth(Bitmap src, double value) {
		double[][] config = { { 1, 1, 1 }, { 1, value, 1 }, { 1, 1, 1 } };
		return convolve(src, config, value + 8, 1);
	}

	public static Bitmap emboss(Bitmap src) {
		double[][] config = { { -1, 0, -1 }, { 0, 4, 0 }, { -1, 0, -1 } };
		return convolve(src, config, 1, 127);
	}

	public static Bitmap engrave(Bitmap src) {
		double[][] config = { { -2, 0, 0 }, { 0, 2, 0 }, { 0, 0, 0 } };
		return convolve(src, config, 1, 95);
	}

	/**
	 * Turns about one pixel in twenty, at random, white.
	 */
	public static Bitmap applyFleaEffect(Bitmap src) {
		int[] p = pixelsOf(src);
		Random random = new Random();
		for (int i = 0; i < p.length; i++) {
			if (random.nextInt(20) == 0) {
				p[i] = p[i] | 0x00ffffff;
			}
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	/**
	 * Keeps of each pixel only the bits that shadingColor has.
	 */
	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int[] p = pixelsOf(src);
		for (int i = 0; i < p.length; i++) {
			p[i] = p[i] & shadingColor;
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	/**
	 * Type 2 mirrors the picture left to right; any other type turns it upside down.
	 */
	public static Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		if (type == 2) {
			matrix.preScale(-1, 1);
		} else {
			matrix.preScale(1, -1);
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}

	/**
	 * Filters the picture through the colour (red, green, blue): each channel is scaled by its
	 * component out of 255.
	 */
	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
		int[] p = pixelsOf(src);
		for (int i = 0; i < p.length; i++) {
			p[i] = Color.argb(Color.alpha(p[i]), clamp(Color.red(p[i]) * red / 255),
					clamp(Color.green(p[i]) * green / 255), clamp(Color.blue(p[i]) * blue / 255));
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}

	/**
	 * Gives every pixel the hue level, in degrees, and keeps its saturation and brightness.
	 */
	public static Bitmap applyHueFilter(Bitmap src, int level) {
		int[] p = pixelsOf(src);
		float[] hsv = new float[3];
		for (int i = 0; i < p.length; i++) {
			Color.colorToHSV(p[i], hsv);
			hsv[0] = level;
			p[i] = Color.HSVToColor(Color.alpha(p[i]), hsv);
		}
		return bitmapOf(p, src.getWidth(), src.getHeight());
	}
}
