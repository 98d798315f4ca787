/*
 * Shows one image, loaded by Glide from the "url" argument, and closes the host activity with a
 * fade when the image is tapped. The fragment needs arguments that contain "url" and a
 * LookImageActivity as its host.
 */
package com.evlato.waimaistaff.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.LookImageActivity;

public class LookImageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_look_image, null);
        String url = getArguments().getString("url");

        ImageView img = (ImageView) view.findViewById(R.id.img);

        Glide.with(getActivity()).load("" + url).into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first and its transition then overridden, so the close
                // uses the centred fade animations instead of the default exit animation.
                getActivity().finish();
                ((LookImageActivity) getActivity()).overridePendingTransition(R.anim.act_fade_in_center,R.anim.act_fade_out_center);
            }
        });
        return view;
    }
}
