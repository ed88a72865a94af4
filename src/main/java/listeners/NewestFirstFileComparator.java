package listeners;

import com.melsania.screenmirror.Activity.CreationActivity;

import java.io.File;
import java.util.Comparator;

public class NewestFirstFileComparator implements Comparator
{
    public NewestFirstFileComparator(CreationActivity.StatusFragment statusFragment)
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        obj = (File)obj;
        obj1 = (File)obj1;
        // Newer-minus-older is kept as a long and reduced to its sign, so files sort newest first
        // without int overflow.
        long l = ((File) (obj1)).lastModified() - ((File) (obj)).lastModified();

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
