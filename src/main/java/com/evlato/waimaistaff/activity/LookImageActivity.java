package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.ViewPagerAdapter;
import com.evlato.waimaistaff.fragment.LookImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: one LookImageFragment page per URL of the "pics" extra, opened at the
 * "page" index. Tapping an image closes the viewer (done by the fragment).
 */
public class LookImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        List<Fragment> fragments = new ArrayList<>();
        // One page per URL in list order, so the "page" extra is an index into "pics".
        for (String url : getIntent().getStringArrayListExtra("pics")) {
            Bundle args = new Bundle();
            args.putString("url", url);
            LookImageFragment fragment = new LookImageFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.look_image_pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The index defaults to 0, the first image, when the "page" extra is absent.
        pager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }
}
