package app.gallery;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from two parallel lists. fragments and titles must be filled in the same order and
 * kept the same length.
 */
public class TabPagerAdapter extends v0.q_2 {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(v0.j_2 fv){
        super(fv);
    }

    @Override
    public Fragment b(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence a(int position){
        // Throws if titles has fewer entries than fragments, since the page count comes from
        // fragments.
        return titles.get(position);
    }

    @Override
    public int a() {
        return fragments.size();
    }
}
