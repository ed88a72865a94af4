/*
 * Orders files by last-modified time, newest first.
 */
package listeners;

import com.melsania.screenmirror.Activity.CreationActivity;

import java.io.File;
import java.util.Comparator;

public class NewestFirstFileComparator implements Comparator<File>
{
    public NewestFirstFileComparator(CreationActivity.StatusFragment statusFragment)
    {
    }

    @Override
    public int compare(File first, File second)
    {
        // The long difference is reduced to -1, 0 or 1 rather than cast to int. For example, first
        // at 1000 and second at 2000 gives 1000, which returns 1, so first sorts after second.
        long l = second.lastModified() - first.lastModified();

        if (l > 0L)
        {
            return 1;
        }
        if (l == 0L)
        {
            return 0;
        } else
        {
            return -1;
        }
    }
}
