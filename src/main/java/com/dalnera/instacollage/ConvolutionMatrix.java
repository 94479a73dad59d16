/*
 * Holds a square kernel with a divisor Factor and an added Offset, and applies a 3x3 kernel to a
 * bitmap. Callers build one, fill Matrix with setAll or applyConfig, set Factor and Offset, and
 * pass it to computeConvolution3x3, which returns a new bitmap.
 */
package com.dalnera.instacollage;

import android.graphics.Bitmap;
import android.graphics.Color;

// Contains Methods to apply Configurations and a 3x3 convolution matrix

public class ConvolutionMatrix {
	public static final int SIZE = 3;

	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 1;

	/**
	 * The array takes the given size, but setAll, applyConfig and the convolution index it only up
	 * to SIZE, so size must be at least 3.
	 */
	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	public void setAll(double value) {
		for (int x = 0; x < SIZE; ++x) {
			for (int y = 0; y < SIZE; ++y) {
				Matrix[x][y] = value;
			}
		}
	}

	public void applyConfig(double[][] config) {
		for (int x = 0; x < SIZE; ++x) {
			for (int y = 0; y < SIZE; ++y) {
				Matrix[x][y] = config[x][y];
			}
		}
	}

	/**
	 * Writes each interior pixel (x+1, y+1) from the 3x3 block whose top-left is (x, y);
	 * Matrix[i][j] weights the pixel i columns right and j rows down. The centre's alpha is kept,
	 * and each channel is sum / Factor + Offset clamped to 0..255. For example, all weights 1,
	 * Factor 9 and Offset 0 on a uniform 100 give 900 / 9 = 100. The one-pixel border is never
	 * written.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

		int A;
		int sumR, sumG, sumB;
		int[][] pixels = new int[SIZE][SIZE];

		for (int y = 0; y < height - 2; ++y) {
			for (int x = 0; x < width - 2; ++x) {
				
				for (int i = 0; i < SIZE; ++i) {
					for (int j = 0; j < SIZE; ++j) {
						pixels[i][j] = src.getPixel(x + i, y + j);
					}
				}

				A = Color.alpha(pixels[1][1]);

				sumR = 0;
				sumG = 0;
				sumB = 0;
				for (int i = 0; i < SIZE; ++i) {
					for (int j = 0; j < SIZE; ++j) {
						sumR += (Color.red(pixels[i][j]) * matrix.Matrix[i][j]);
						sumG += (Color.green(pixels[i][j]) * matrix.Matrix[i][j]);
						sumB += (Color.blue(pixels[i][j]) * matrix.Matrix[i][j]);
					}
				}
				int R1 = (int) (sumR / matrix.Factor + matrix.Offset);
				if (R1 < 0) {
					R1 = 0;
				} else if (R1 > 255) {
					R1 = 255;
				}

				int G1 = (int) (sumG / matrix.Factor + matrix.Offset);
				if (G1 < 0) {
					G1 = 0;
				} else if (G1 > 255) {
					G1 = 255;
				}

				int B1 = (int) (sumB / matrix.Factor + matrix.Offset);
				if (B1 < 0) {
					B1 = 0;
				} else if (B1 > 255) {
					B1 = 255;
				}

				result.setPixel(x + 1, y + 1, Color.argb(A, R1, G1, B1));
			}
		}

		return result;
	}
}
