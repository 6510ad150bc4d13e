package belbefen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.CubicCurve2D;

/**
 * Traces a path over image pixel data. Each step's direction comes from the local gradient or its
 * perpendicular.
 */
public class LightCurve {
	// different methods used for gradient computation
	private static final int GRAD_SIMPLE = 0;
	private static final int GRAD_FANCY = 1;
	private static final int GRAD_SKEW = 2;
	/**
	 * This is a constant, so only the GRAD_FANCY branch runs.
	 */
	private static final int gradMethod = GRAD_FANCY;

	// common data for all LightCurves
	protected int number; //: name/number of this Curve
	private static final int blockSize = 5;
	private static final int blockSizeHalf = blockSize/2;
	/**
	 * This is static, so setUseSplines on one curve changes drawing for all curves.
	 */
	private static boolean useSplines=false;
	
	// configurable options
	private double gradientScale = 61.4/255.0;
	private double stepSize = 1.5; // how many pixels I walk per gradient
	private double controlScale = 1.0; // how much we rely on the speed in the spline computation
	
	// private data
	private boolean gradB; // if set, the gradient method is used. else we get a binormal vector
	private Image img;

	// used to use this image as a background gradient in this version
	private int[] imgpix;

	// our set of curves
	int[] xCoords, yCoords, drawxCoords, drawyCoords;
	double[] xDirs, yDirs;
	int[] sat;
	//: saturations for the curves

	// initial stuff set by user
	double xDir = 0., yDir = 0., initialSpeed = 0.;
	double initAngle = 0.;
	double xGrad = 0., yGrad = 0.;
	private int filled = 0;

	/**
	* param n:int: The name of the LightCurve according to the GUI.
	* param inImage:Image: The Image which shall be used for the iteration.
	* param inImagePix:int[]: The data of the image in [w*y+x] format.
	* param initX: Initial position on the x-axis.
	* param initY: Initial position on the y-axis.
	* param initAngle: The angle with which the curve starts to turn.
	* param length: The number of iterations to pass.
	* param followGradient: if set, the curve follows the gradient, else the binormal.
	*/
	public LightCurve(int n, Image inImage, int inImagePix[], int initX, int initY, double initAngle, int length, boolean followGradient) {
		// set input data
		number = n;
		img = inImage;
		gradB = followGradient;
		imgpix = inImagePix;

		// initialize arrays as given in input
		xCoords = new int[length];
		yCoords = new int[length];
		drawxCoords = new int[length];
		drawyCoords = new int[length];
		xDirs = new double[length];
		yDirs = new double[length];
		xCoords[0] = initX;
		yCoords[0] = initY;

		this.initAngle = initAngle;
		filled = 1;
	}

	public void setGradientScale(double k) {
		gradientScale = k;
	}
	/**
	* Gets the gradient scale.
	*/
	public double getGradientScale() {
		return gradientScale;
	}

	public void setControlScale(double k) {
		controlScale = k;
	}
	public double getControlScale() {
		return controlScale;
	}

	public void setInitialSpeed(double k) {
		initialSpeed = k;
	}
	public double getInitialSpeed() {
		return initialSpeed;
	}

	public void setStepSize(double k) {
		stepSize = k;
	}
	public double getStepSize() {
		return stepSize;
	}

	public void setUseSplines(boolean v) {
		useSplines = v;
	}
	public boolean getUseSplines() {
		return useSplines;
	}

	/**
	* get the width of the image the whole stuff is based on
	* @return the image width
	*/
	public int getImageWidth() {
		return img.getWidth(null);
	}

	/**
	* get the height of the image the whole stuff is based on
	* @return the image height
	*/
	public int getImageHeight() {
		return img.getHeight(null);
	}

	/**
	* call this, to compute all curve stuff in one distinct step.
	*/
	public void computeAll() {
		// preparation for block-average
		int blockBuffer[] = new int[blockSize*blockSize];

		// prepare for gradient and binormal computation
		int imgWidth = img.getWidth(null);
		int imgHeight = img.getHeight(null);

		// initialise first direction
		xDir = initialSpeed * Math.cos(initAngle);
		yDir = initialSpeed * Math.sin(initAngle);
		xDirs[0] = xDir;
		yDirs[0] = yDir;

		for (int i = 1; i < xCoords.length; ++i) {
			// gradient down here
			int x = xCoords[i-1];
			int y = yCoords[i-1];

			// gradMethod selects the kernel
			switch (gradMethod) {
			// fancy 3x3 kernel: 1d / direction-orthogonal
			case GRAD_FANCY:
				// This is a quarter of the central difference plus a quarter of a Sobel column
				// difference. If values rise by 10 per column, xGrad = 0.25*20 + 0.25*80 = 25.
				xGrad = 0.25 * (imgpix[imgWidth*y + x+1] - imgpix[imgWidth*y + x-1])
						+ 0.25* ( imgpix[imgWidth*(y-1)+x+1] + 2*imgpix[imgWidth*y+x+1] + imgpix[imgWidth*(y+1)+x+1]
							  -imgpix[imgWidth*(y-1)+x-1] - 2*imgpix[imgWidth*y+x-1] - imgpix[imgWidth*(y+1)+x-1] );
				yGrad = 0.25 * (imgpix[imgWidth*(y+1) + x] - imgpix[imgWidth*(y-1) + x])
						+ 0.25* ( imgpix[imgWidth*(y+1)+x+1] + 2*imgpix[imgWidth*(y+1)+x] + imgpix[imgWidth*(y+1)+x-1]
							  -imgpix[imgWidth*(y-1)+x+1] - 2*imgpix[imgWidth*(y-1)+x] - imgpix[imgWidth*(y-1)+x-1]);
				break;

			// fancy 3x3 kernel, simple 2d
			case GRAD_SKEW:
				xGrad = 0.25 * (imgpix[imgWidth*y + x+1] - imgpix[imgWidth*y + x-1])
						+ 0.25* ( imgpix[imgWidth*(y-1)+x+1] + 2*imgpix[imgWidth*y+x+1] + imgpix[imgWidth*(y+1)+x+1]
							  -imgpix[imgWidth*(y-1)+x-1] - 2*imgpix[imgWidth*y+x-1] - imgpix[imgWidth*(y-1)+x-1] );
				yGrad = 0.25 * (imgpix[imgWidth*(y+1) + x] - imgpix[imgWidth*(y-1) + x])
						+ 0.25* ( imgpix[imgWidth*(y+1)+x+1] + 2*imgpix[imgWidth*(y+1)+x] + imgpix[imgWidth*(y+1)+x-1]
							  -imgpix[imgWidth*(y-1)+x+1] - 2*imgpix[imgWidth*(y-1)+x] - imgpix[imgWidth*(y-1)+x-1]);
				break;

			// simple gradient: dx = *(x+1) - *(x-1), dy = *(y+1) - *(y-1)
			case GRAD_SIMPLE:
			default:
				xGrad = 0.5 * (imgpix[imgWidth*y + x+1] - imgpix[imgWidth*y + x-1]);
				yGrad = 0.5 * (imgpix[imgWidth*(y+1) + x] - imgpix[imgWidth*(y-1) + x]);
				break;

			}

			// choose between gradient and binormal
			if(gradB) {
				xDir -= gradientScale * xGrad;
				yDir -= gradientScale * yGrad;
			} else {
				xDir = 0.*xDir - gradientScale * yGrad;
				yDir = 0.*yDir + gradientScale * xGrad;
			}
			xDirs[i] = xDir;
			yDirs[i] = yDir;

			// Adding .5 before the int cast rounds non-negative values to the nearest pixel. For
			// example, 10 + 1.5*6.0 + .5 becomes 19.
			xCoords[i] = (int)(xCoords[i-1] + stepSize * xDir + .5);
			yCoords[i] = (int)(yCoords[i-1] + stepSize * yDir + .5);
			// Every computed point stays within [3, width-4] and [3, height-4], so the next step's
			// neighbours are in range.
			if (xCoords[i] < 3) xCoords[i] = 3;
			if (yCoords[i] < 3) yCoords[i] = 3;
			if (xCoords[i] >= imgWidth-3) xCoords[i] = imgWidth-4;
			if (yCoords[i] >= imgHeight-3) yCoords[i] = imgHeight-4;
		}
	}

	/**
	* Stepwise computation; currently it only checks whether all points are already filled.
	* param img:int[]: The image data.
	* param count:int: How many points to compute.
	*/
	public void computeNext(int img[], int count) {
		if(filled == sat.length) {
			return; // already finished
		}
	}

	/**
	* Draws the first count points of the curve, either as splines or as a polyline.
	* param g:Graphics: The graphics to draw on.
	* param count:int: The number of points to draw.
	*/
	public void draw(Graphics g, int count) {
		// make sure we dont overflow
		if(count > xCoords.length) {
			count = xCoords.length;
		}
				
		// graphics
		if (gradB) {
			g.setColor(Color.black);
		} else {
			g.setColor(Color.darkGray);
		}
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		 RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING,
		 RenderingHints.VALUE_RENDER_QUALITY);
		// Splines join every 16th point, with control points along the stored directions scaled by
		// controlScale. With count 40, segments run 0-16 and 16-32, and points after 32 are not
		// drawn. Fewer than 17 points draws nothing.
		if(useSplines) {
			int changeStep = 16;

			for(int i=0; i < count - changeStep; i += changeStep) {
				CubicCurve2D.Double ccurve = new CubicCurve2D.Double();

				// start point with control point along its direction,
				// end point with control point against its direction
				ccurve.setCurve(xCoords[i], yCoords[i],
						xCoords[i] + controlScale * xDirs[i],
						yCoords[i] + controlScale * yDirs[i],
						xCoords[i+changeStep] - controlScale * xDirs[i+changeStep],
						yCoords[i+changeStep] - controlScale * yDirs[i+changeStep],
						xCoords[i+changeStep], yCoords[i+changeStep]);
				((Graphics2D)g).draw(ccurve);
			}
		} else {
			g.drawPolyline(xCoords, yCoords, count);
		}
	}

	/**
	* This one is equal with draw(Graphics g, int count),
	* it just allows drawing a bird from start to an arbitrary
	* end position, not just from origin to that point.
	*/
	public void draw(Graphics g, int start, int end) {
		// The point before start is included so the piece connects to what was drawn before. Start
		// 5 and end 9 copies indices 4 to 8. The draw arrays are reused as buffers.
		if(end > xCoords.length) end = xCoords.length;
		if(start>=end) return;
		if(start < 1) start = 1;
		// graphics
		if (gradB) {
			g.setColor(Color.black);
		} else {
			g.setColor(Color.darkGray);
		}
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		 RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING,
		 RenderingHints.VALUE_RENDER_QUALITY);
		System.arraycopy(xCoords, start-1, drawxCoords, 0, end-start+1);
		System.arraycopy(yCoords, start-1, drawyCoords, 0, end-start+1);
		g.drawPolyline(drawxCoords, drawyCoords, end-start+1);
	}
}
