/*
 * Keeps the rectangle given to addComponent for each component and applies it again on every
 * layout pass. Components added to the panel any other way are left with whatever bounds they
 * already have. Preferred and minimum sizes are always the fixed design size, whatever the
 * contents. The constructor installs the layout on the panel itself.
 */
package com.sec.ospwp.comm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Places components at fixed positions on a panel; width and height are the panel's design size.
 */
public class AppLayout implements LayoutManager {

	private JPanel m_panel = null;
	private Dimension m_size = null;
	private Hashtable m_bounds = new Hashtable();

	public AppLayout(JPanel panel, int width, int height) {
		m_panel = panel;
		m_size = new Dimension(width, height);
		panel.setLayout(this);
	}

	public void addComponent(JComponent comp, int x, int y, int width, int height) {
		// Keyed by the component, so adding the same component again replaces its rectangle.
		m_bounds.put(comp, new Rectangle(x, y, width, height));
		m_panel.add(comp);
		comp.setBounds(x, y, width, height);
		m_panel.revalidate();
	}

	public void layoutContainer(Container parent) {
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			Rectangle bounds = (Rectangle) m_bounds.get(comps[i]);
			if (bounds != null)
				comps[i].setBounds(bounds);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		// A new Dimension is returned so that callers who change it cannot alter the stored design
		// size.
		return new Dimension(m_size);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(m_size);
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}
}
