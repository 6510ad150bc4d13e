/*
 * Draws a fixed-size button as a raised 3D frame with a plus sign, and changes its look as the
 * mouse hovers over it and presses it. The four mouse handlers only set the mouseOver and pressed
 * flags and call repaint. paint reads those flags: hover adds a black outline, and a press draws
 * the frame sunken. The minimum, preferred and maximum sizes all return the same Dimension, so
 * layouts that honour them keep the button at that size.
 */
package belbefen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** light image plugin additional component: button with a "plus" sign for creating additional components.
 * @see java.awt.Panel
 */

public class AddButton extends Panel implements MouseListener {
	private boolean mouseOver = false;
	private boolean pressed = false;
	Dimension dimension;
	private Image image;
	private int imgW, imgH;

	public AddButton(int minWidth, int minHeight) {
		// A side below 9 is raised to 9, so at that size d.width/7 is still 1 and each plus bar is
		// at least one pixel thick.
		if (minWidth < 9)
			minWidth = 9;
		if (minHeight < 9)
			minHeight = 9;
		dimension = new Dimension(minWidth, minHeight);
		this.setBackground(Color.red);
		addMouseListener(this);
		this.setBackground(Color.lightGray);
	}

	public Dimension getMinimumSize() {
		return dimension;
	}
	public Dimension getPreferredSize() {
		return dimension;
	}
	public Dimension getMaximumSize() {
		return dimension;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Dimension d = getSize();
		if (mouseOver) {
			g.setColor(Color.black);
			g.drawRect(0, 0, d.width - 1, d.height - 1);
		}
		g.setColor(Color.white);
		g.draw3DRect(1, 1, d.width - 3, d.height - 3, !pressed);
		g.setColor(Color.white);
		// These white bars, shifted up and left by one pixel, are covered by the dark bars drawn
		// next, leaving a highlight edge. At 20x20 the horizontal dark bar sits at (5,8) with size
		// 10x2, and its white copy at (4,7).
		g.fillRect(d.width / 4 - 1, 3 * d.height / 7 - 1, d.width / 2, d.height / 7);
		g.fillRect(3 * d.width / 7 - 1, d.height / 4 - 1, d.width / 7, d.height / 2);
		g.setColor(Color.darkGray);
		g.fillRect(d.width / 4, 3 * d.height / 7, d.width / 2, d.height / 7);
		g.fillRect(3 * d.width / 7, d.height / 4, d.width / 7, d.height / 2);
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		pressed = true;
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		mouseOver = true;
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		// Leaving also clears pressed, so a press released outside the button is not left drawn
		// sunken.
		pressed = false;
		mouseOver = false;
		repaint();
	}
}
