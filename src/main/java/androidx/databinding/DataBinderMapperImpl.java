package androidx.databinding;

import android.view.View;

import com.torlatia.multimedia.R;
import com.torlatia.multimedia.databinding.ActivityWebViewBinding;
import com.torlatia.multimedia.databinding.FragmentHomeBinding;
import com.torlatia.multimedia.databinding.ItemViewCardBinding;

/**
 * The mapper DataBindingUtil looks up by this name: it makes the binding class of each bound
 * layout. Written by hand, since the build has no data-binding compiler.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_home) return new FragmentHomeBinding(view);
        if (layoutId == R.layout.item_view_card) return new ItemViewCardBinding(view);
        if (layoutId == R.layout.activity_web_view) return new ActivityWebViewBinding(view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
