/*
 * Checks ConvolutionMatrix and the pixel effects of Effects against values worked out by hand,
 * mostly on solid bitmaps, where every pixel of the result is known. Helpers build a solid bitmap
 * and a 3x3 matrix of ones with a given factor. Each assertion traces one formula through a single
 * colour, such as (200, 100, 50).
 */
package com.dalnera.instacollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the picture's effects: ConvolutionMatrix, and the effects that follow the pixels. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static ConvolutionMatrix allOnes(double factor) {
		ConvolutionMatrix matrix = new ConvolutionMatrix(ConvolutionMatrix.SIZE);
		matrix.setAll(1);
		matrix.Factor = factor;
		return matrix;
	}

	@Test
	public void convolutionDividesByFactorAddsOffsetAndLeavesTheBorder() {
		Bitmap src = solid(4, 4, Color.rgb(90, 90, 90));
		Bitmap result = ConvolutionMatrix.computeConvolution3x3(src, allOnes(9));
		// Nine pixels of 90 sum to 810, and 810 / 9 = 90, plus offset 1 gives 91.
		assertEquals("810 / 9 plus the default offset 1", Color.rgb(91, 91, 91), result.getPixel(1, 1));
		assertEquals(Color.rgb(91, 91, 91), result.getPixel(2, 2));
		// A new bitmap starts with every pixel zero, and the convolution writes only interior
		// pixels.
		assertEquals("the border is never written", 0, result.getPixel(0, 0));
		assertEquals(0, result.getPixel(3, 2));

		ConvolutionMatrix noOffset = allOnes(9);
		noOffset.Offset = 0;
		assertEquals(Color.rgb(90, 90, 90), ConvolutionMatrix.computeConvolution3x3(src, noOffset).getPixel(1, 1));
		// A width of 2 leaves no interior column, so (1, 1) is never written.
		assertEquals(0, ConvolutionMatrix.computeConvolution3x3(solid(2, 5, Color.WHITE), noOffset).getPixel(1, 1));
	}

	@Test
	public void convolutionClampsToTheChannelRange() {
		Bitmap src = solid(3, 3, Color.rgb(90, 90, 90));
		// With factor 1 the sum 810 + 1 clamps to 255. With all weights -1, -810 + 1 clamps to 0.
		assertEquals(Color.WHITE, ConvolutionMatrix.computeConvolution3x3(src, allOnes(1)).getPixel(1, 1));
		ConvolutionMatrix negative = allOnes(1);
		negative.setAll(-1);
		assertEquals(Color.BLACK, ConvolutionMatrix.computeConvolution3x3(src, negative).getPixel(1, 1));
	}

	@Test
	public void pixelEffectsFollowEachPixel() {
		Bitmap src = solid(1, 1, Color.rgb(200, 100, 50));
		// The luminance is 0.299·200 + 0.587·100 + 0.114·50 = 124.2, truncated to 124.
		assertEquals(Color.rgb(124, 124, 124), Effects.grayscale(src).getPixel(0, 0));
		assertEquals(Color.rgb(55, 155, 205), Effects.doInvert(src).getPixel(0, 0));
		// 200 + 80 = 280, which clamps to 255.
		assertEquals("clamped at 255", Color.rgb(255, 180, 130), Effects.doBrightness(src, 80).getPixel(0, 0));
		// Each channel loses its remainder by 128: 200 gives 128, while 100 and 50 give 0.
		assertEquals(Color.rgb(128, 0, 0), Effects.decreaseColorDepth(src, 128).getPixel(0, 0));
		assertEquals(Color.rgb(200, 0, 0), Effects.doColorFilter(src, 255, 0, 0).getPixel(0, 0));
		assertEquals(Color.rgb(200, 100, 50) & -15000, Effects.applyShadingFilter(src, -15000).getPixel(0, 0));
		// 124 + 100·1.5 = 274, which clamps to 255; 124 + 60 = 184; 124 + 12 = 136.
		assertEquals(Color.rgb(255, 184, 136),
				Effects.createSepiaToningEffect(src, 100, 1.5, 0.6, 0.12).getPixel(0, 0));
		// The factor is (150 / 100)² = 2.25. Red, ((200 / 255 - 0.5)·2.25 + 0.5)·255 ≈ 290.6,
		// clamps to 255. Green ≈ 65.6 truncates to 65. Blue comes out below 0 and clamps to 0.
		assertEquals(Color.rgb(255, 65, 0), Effects.createContrast(src, 50).getPixel(0, 0));
		assertEquals(Color.rgb(200, 100, 50), Effects.contrast(src, 1.0f, 0.0f).getPixel(0, 0));
		assertEquals(Color.rgb(0, 255, 0), Effects.applyHueFilter(solid(1, 1, Color.RED), 120).getPixel(0, 0));
		float[] hsv = new float[3];
		Color.colorToHSV(Effects.tintImage(solid(1, 1, Color.RED), 50).getPixel(0, 0), hsv);
		// Red has hue 0, so turning it by 50 gives hue 50, within a tolerance of 1.
		assertEquals(50, hsv[0], 1);
	}

	@Test
	public void mirrorAndReflectionMovePixels() {
		Bitmap src = solid(2, 4, Color.RED);
		src.setPixel(0, 3, Color.BLUE);
		Bitmap mirrored = Effects.flip(src, 2);
		// Type 2 mirrors left to right, so the blue pixel moves from column 0 to column 1.
		assertEquals(Color.BLUE, mirrored.getPixel(1, 3));
		assertEquals(Color.RED, mirrored.getPixel(0, 3));

		Bitmap reflected = Effects.applyReflection(src);
		assertEquals(2, reflected.getWidth());
		// Half of the height 4 adds 2 rows. Row 4 copies row 3 at full alpha. Row 5 copies row 2
		// with scale 255 - 255·1 / 2 = 128, so its alpha is 128.
		assertEquals(6, reflected.getHeight());
		assertEquals(Color.BLUE, reflected.getPixel(0, 3));
		assertEquals("the mirror starts at the bottom row", Color.BLUE, reflected.getPixel(0, 4));
		assertEquals(Color.RED & 0xffffff, reflected.getPixel(1, 5) & 0xffffff);
		assertTrue("and fades out", Color.alpha(reflected.getPixel(1, 5)) < 255);
	}

	@Test
	public void neighbourhoodEffectsSpreadAndEmbossGreysOut() {
		Bitmap dot = solid(5, 5, Color.BLACK);
		dot.setPixel(2, 2, Color.WHITE);
		Bitmap blurred = Effects.fastblur(dot, 1);
		// The row pass gives 255 / 3 = 85 to the three middle pixels of row 2. The column pass
		// then averages 0, 85 and 0 into 28, both at (2, 2) and at (1, 1).
		assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(2, 2));
		assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(1, 1));
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		// The emboss weights sum to 0, so a solid picture gives only the offset, 127.
		assertEquals(Color.rgb(127, 127, 127), Effects.emboss(solid(3, 3, Color.rgb(60, 90, 30))).getPixel(1, 1));
	}

	@Test
	public void fleaOnlyLightensSomePixels() {
		Bitmap src = solid(50, 50, Color.rgb(10, 20, 30));
		Bitmap flea = Effects.applyFleaEffect(src);
		int white = 0;
		for (int x = 0; x < 50; x++) {
			for (int y = 0; y < 50; y++) {
				int pixel = flea.getPixel(x, y);
				// The OR sets every colour bit, and alpha is already opaque, so a changed pixel is
				// exactly white.
				assertTrue(pixel == Color.WHITE || pixel == Color.rgb(10, 20, 30));
				white += pixel == Color.WHITE ? 1 : 0;
			}
		}
		// With one chance in 20 over 2500 pixels, about 125 turn white; the test only bounds the
		// count strictly between 0 and 2500.
		assertTrue(white > 0 && white < 2500);
	}
}
