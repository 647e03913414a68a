/*
 * Keeps an ordered list of tasks and a list of listeners held through weak references;
 * notifyListeners calls tasksChanged on each listener still reachable, and hasActiveTask scans the
 * tasks for the first one flagged active. Failures in every public method are logged rather than
 * thrown. When AbstractTask.controlFlag is set, both loops stop after their first element.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

// Holds a list of tasks and notifies weakly referenced listeners
public class TaskManager 
{
    protected ArrayList<AbstractTask> tasks = new ArrayList<AbstractTask>();
    /**
     * Listeners are wrapped in WeakReference so this list does not keep them reachable; a
     * collected listener leaves a reference whose get() is null, and that entry is skipped but
     * never removed here.
     */
    protected ArrayList<WeakReference<TaskListener>> listeners =
            new ArrayList<WeakReference<TaskListener>>();
    public void clearTasks()
    {
        try
        {
            tasks.clear();
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }
    public void addTask(AbstractTask task)
    {
        try
        {
            // Null tasks are ignored; the same task added twice is stored twice.
            if (task != null)
            {
                tasks.add(task);
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }
    public int getTaskCount()
    {
        return tasks.size();
    }
    public AbstractTask getTask(int index)
    {
        try
        {
            // An out-of-range index throws inside get, which is logged and turned into a null
            // return.
            return tasks.get(index);
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
            return null;
        }
    }
    public void addListener(TaskListener listener)
    {
        try
        {
            if (listener == null)
            {
                return;
            }
            listeners.add(new WeakReference<TaskListener>(listener));
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }
    public void clearListeners()
    {
        try
        {
            listeners.clear();
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }
    public void notifyListeners()
    {
        boolean stop = AbstractTask.controlFlag;
        try
        {
            TaskListener listener;
            Iterator<WeakReference<TaskListener>> iterator = listeners.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    return;
                }
                // get() yields null once the listener has been garbage collected.
                listener = iterator.next().get();
                try
                {
                    if (listener != null)
                    {
                        listener.tasksChanged(this);
                    }
                }
                catch (Exception exception)
                {
                    // The rethrow reaches the outer catch, so a listener that throws ends the pass
                    // and the listeners after it are not notified.
                    throw exception;
                }
                if (stop)
                {
                    return;
                }
            }
            while (true);
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }
    public boolean hasActiveTask()
    {
        boolean stop = AbstractTask.controlFlag;
        try
        {
            Iterator<AbstractTask> iterator = tasks.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    // An empty list, or one with no active task, gives false.
                    return false;
                }
                if (iterator.next().active)
                {
                    return true;
                }
                if (stop)
                {
                    break;
                }
            } while (true);
            return false;
        }
        catch (Exception exception)
        {
            ErrorLogger.log(exception);
        }
        return false;
    }
}
