/*
 * Maps a numeric data range and a visible window inside it onto a scrollbar with a fixed integer
 * scale, in both directions. setWindow converts the window into scrollbar value and extent; when
 * the user drags, adjustmentValueChanged converts the position back into data bounds and passes
 * them to a weakly held RangeListener. The updating flag keeps programmatic moves from reaching
 * the listener.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.ref.WeakReference;

import javax.swing.JScrollBar;

public class RangeScrollBar extends JScrollBar implements AdjustmentListener
{
	/**
	 * Scrollbar units always run 0 to this maximum, whatever the data range.
	 */
	static private final int kSCROLLBAR_WIDTH = 10000;
	
	protected int kind;
	protected double rangeMin = 0.0;
	protected double rangeMax = 110.0;
	protected double valueMin = 0.0;
	protected double valueMax = 110.0;
	public boolean updating = true;
	/**
	 * Held weakly, so the bar does not keep the listener alive; a cleared reference is skipped.
	 */
	protected WeakReference<RangeListener> listener;
	

	public RangeScrollBar(int kind, RangeListener listener) 
	{
		super(kind);
		
		try
		{
			if (listener != null)
			{
				this.listener = new WeakReference<RangeListener>(listener);
			}
			
			addAdjustmentListener(this);
			setEnabled(false);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		try
		{
			// Starts true and stays true after reset, so events are ignored until setWindow shows
			// a partial window.
			if (updating)
			{
				return;
			}

			double page = getVisibleAmount();
			
			if (page > 99998.0)
			{
				reset();
				return;
			}
			
			//
			// Convert the scrollbar position back into the data range.
			
			double pageUnits = page * (rangeMax - rangeMin) / kSCROLLBAR_WIDTH;
			// Inverts setWindow: range 0..100 with page 2500 gives 75/7500 = 0.01, so value 2500
			// maps to lo 25, hi 50.
			double unitsPerValueUnit = (rangeMax - rangeMin - (valueMax - valueMin)) / (kSCROLLBAR_WIDTH - page);
			
			double lo = getValue() * unitsPerValueUnit + rangeMin;
			double hi = lo + pageUnits;
			
			if (listener != null)
			{
				RangeListener l = listener.get();
				
				if (l != null)
				{
					l.rangeChanged(this, getOrientation(), lo, hi);
				}
			}
		}
		catch(Exception ee)
		{
			ErrorLogger.log(ee);
		}
	}

	
	public void setWindow(double rangeLo, double rangeHi, double windowLo, double windowHi)
	{
		try
		{
			updating = true;
			
			// The window is clamped to the range before any conversion.
			double lo = Math.max(windowLo, rangeLo);
			double hi = Math.min(windowHi, rangeHi);
			
			//
			// Range and value
			
			rangeMin = rangeLo;
			rangeMax = rangeHi;
			valueMin = lo;
			valueMax = hi;
			
			//
			// If the window is zoomed all the way out, its the whole range, set it and leave.
			
			if (hi-lo >= rangeHi-rangeLo)
			{
				this.reset();
				
				return;
			}
			
			//
			// Visible region of the scrollbar must be the size of the
			// distance between the leftmost and rightmost points of the 
			// current view region.
			
			double w = kSCROLLBAR_WIDTH;
			double rangeW = rangeHi - rangeLo;
			double windowW = w * (hi-lo) / rangeW;
			double windowScale = (w - windowW) / (rangeW - (hi-lo));
			
			// For range 0..100 and window 25..50, windowW is 2500, windowScale is 100, so the
			// value is 2500.
			double windowLoIndex = windowScale * lo + (0.0 - (windowScale * rangeLo));
			
			try
			{
				setValues((int)windowLoIndex, (int)windowW, 0, kSCROLLBAR_WIDTH);
				
				if (! isEnabled())
				{
					setEnabled(true);
				}
			}
			catch(Exception e)
			{
				throw e;
			}
			
			// Skipped when setValues fails, leaving the bar disabled and silent.
			updating = false;
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
			setEnabled(false);
		}
	}

	
	public void reset()
	{
		try
		{
			updating = true;
			
			setValues(0, kSCROLLBAR_WIDTH, 0, kSCROLLBAR_WIDTH);

			setEnabled(false);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
	}

}
