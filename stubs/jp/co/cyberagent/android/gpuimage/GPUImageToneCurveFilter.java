// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

	private PointF[] mRgbCompositeControlPoints;
	private PointF[] mRedControlPoints;
	private PointF[] mGreenControlPoints;
	private PointF[] mBlueControlPoints;

	// Photoshop .acv: big-endian shorts: version, curve count, then per curve a point count and (output, input) pairs in 0..255.
	public void setFromCurveFileInputStream(InputStream input) {
		try {
			DataInputStream in = new DataInputStream(input);
			in.readShort();
			PointF[][] curves = new PointF[in.readShort()][];
			for (int i = 0; i < curves.length; i++) {
				curves[i] = new PointF[in.readShort()];
				for (int j = 0; j < curves[i].length; j++) {
					float y = in.readShort() / 255f;
					curves[i][j] = new PointF(in.readShort() / 255f, y);
				}
			}
			in.close();
			mRgbCompositeControlPoints = curves[0];
			mRedControlPoints = curves[1];
			mGreenControlPoints = curves[2];
			mBlueControlPoints = curves[3];
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
