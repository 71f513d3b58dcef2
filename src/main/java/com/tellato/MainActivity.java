package com.tellato;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellato.Base.BaseActivity;
import com.tellato.ui.Programs;
import com.tellato.ui.homeFragment;
import com.tellato.ui.kotob;
import com.tellato.ui.maktabaIza3eya;
import com.tellato.ui.schedulePrograms;

/**
 * The home screen. Below frame_container sits a bar with one control per section; each control
 * puts its section into frame_container, which starts with homeFragment.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is added beside frame_container, not into it, so no fragment ever covers it.
        getLayoutInflater().inflate(R.layout.activity_main, (ViewGroup) frameLayout.getParent());
        findViewById(R.id.section_home).setOnClickListener(this);
        findViewById(R.id.section_programs).setOnClickListener(this);
        findViewById(R.id.section_schedule).setOnClickListener(this);
        findViewById(R.id.section_maktaba).setOnClickListener(this);
        findViewById(R.id.section_kotob).setOnClickListener(this);
        if (savedInstanceState == null) {
            showSection(new homeFragment());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.section_programs:
                showSection(new Programs());
                break;
            case R.id.section_schedule:
                showSection(new schedulePrograms());
                break;
            case R.id.section_maktaba:
                showSection(new maktabaIza3eya());
                break;
            case R.id.section_kotob:
                showSection(new kotob());
                break;
            default:
                showSection(new homeFragment());
                break;
        }
    }

    /**
     * A section starts afresh: the screens opened from the previous one leave the back stack.
     */
    private void showSection(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
