/*
 * A JPanel base that keeps a fixed reference to its owning ModeTabsPanel.
 */
import javax.swing.JPanel;

public class ChildPanel
extends JPanel
{
	/**
	 * Protected, so only subclasses or same-package code can construct it.
	 */
	protected ChildPanel(ModeTabsPanel owner)
	{
		//super
		super();

		//initialize
		this.owner = owner;
	}

	final ModeTabsPanel owner;
}
