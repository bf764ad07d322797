/*
 * Lets the user choose the app's display language, confirm it, save it through SaveLanguaeInfo as
 * an integer code and relaunch MainActivity under the matching Locale. initView first hides the
 * languages not offered for the current Global soft type. init checks the button paired with the
 * stored code, and it runs on creation, on every visibility change and on Cancel. changeLanguage
 * maps the checked button id both to a Locale and to the code it saves, so init and changeLanguage
 * must keep the same pairing of code and button.
 */
package com.dalvevel.fluorescence.Fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.ViewUtil.MultiLineRadioGroup;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.SaveLanguaeInfo;

import java.util.Locale;

public class SettingLanguageFragment extends Fragment {
    private ColorButton btnSure, btnCancel;
    private MultiLineRadioGroup rgLanguage;
    private RadioButton rbChinese, rbEnglish, rbSpain, rbRussian, rbDeutsch, rbPortugal, rbItalia, rbFrench, rbCzech;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_setting_fragment, container, false);
        initView(view);
        setViewIncident();
        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs whether the fragment is being hidden or shown, unlike the LIS settings page.
        init();
    }

    private void init() {
        // The fallback code is the one init pairs with rbEnglish and that changeLanguage starts
        // from, so English is checked when nothing is stored; a code that matches no case leaves
        // the current check as it is.
        int language = SaveLanguaeInfo.getLanguage(getActivity(), 27262978);
        Log.i("A", "Language init:" + language);
        switch (language) {
            case 27262977:
                Log.i("A", "Language LANGUAGE_CHINESE");
                rbChinese.setChecked(true);
                break;
            case 27262978:
                Log.i("A", "Language LANGUAGE_ENGLISH");
                rbEnglish.setChecked(true);
                break;
            case 27262979:
                Log.i("A", "Language LANGUAGE_GERMAN");
                rbDeutsch.setChecked(true);
                break;
            case 27262980:
                Log.i("A", "Language LANGUAGE_FRENCH");
                rbFrench.setChecked(true);
                break;
            case 27262981:
                Log.i("A", "Language LANGUAGE_SPANISH");
                rbSpain.setChecked(true);
                break;
            case 27262982:
                Log.i("A", "Language LANGUAGE_PORTUGUESE");
                rbPortugal.setChecked(true);
                break;
            case 27262983:
                Log.i("A", "Language LANGUAGE_ITALY");
                rbItalia.setChecked(true);
                break;
            case 27262984:
                Log.i("A", "Language LANGUAGE_RUSSIAN");
                rbRussian.setChecked(true);
                break;
            case 27262985:
                Log.i("A", "Language 捷克语");
                rbCzech.setChecked(true);
                break;
        }
    }

    private void initView(View view) {
        btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
        rgLanguage = (MultiLineRadioGroup) view.findViewById(R.id.rgLanguage);
        rbChinese = (RadioButton) view.findViewById(R.id.rbChinese);
        rbEnglish = (RadioButton) view.findViewById(R.id.rbEnglish);
        rbSpain = (RadioButton) view.findViewById(R.id.rbSpain);
        rbRussian = (RadioButton) view.findViewById(R.id.rbRussian);
        rbDeutsch = (RadioButton) view.findViewById(R.id.rbDeutsch);
        rbPortugal = (RadioButton) view.findViewById(R.id.rbPortugal);
        rbItalia = (RadioButton) view.findViewById(R.id.rbItalia);
        rbFrench = (RadioButton) view.findViewById(R.id.rbFrench);
        rbCzech = (RadioButton) view.findViewById(R.id.rbCzech);
        // Soft type 2 keeps only Chinese and English, and soft type 1 hides German, Portuguese,
        // Italian and Czech; Czech is made INVISIBLE rather than GONE, so it still takes up its
        // space in the MultiLineRadioGroup layout.
        if (Global.getInstance().getSoftType() == 2) {
            rbSpain.setVisibility(View.GONE);
            rbRussian.setVisibility(View.GONE);
            rbDeutsch.setVisibility(View.GONE);
            rbPortugal.setVisibility(View.GONE);
            rbItalia.setVisibility(View.GONE);
            rbFrench.setVisibility(View.GONE);
            rbCzech.setVisibility(View.INVISIBLE);

        } else if(Global.getInstance().getSoftType() == 1){
            rbDeutsch.setVisibility(View.GONE);
            rbPortugal.setVisibility(View.GONE);
            rbItalia.setVisibility(View.GONE);
            rbCzech.setVisibility(View.INVISIBLE);
        }
    }

    private void setViewIncident() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language changes only when the dialog's OK is pressed; cancelListener does
                // nothing, so the new button stays checked but is not saved.
                MyDialog.show(getActivity(), getString(R.string.SureToChangeLanguage), new MyDialogInterface() {
                    @Override
                    public void okListener() {
                        changeLanguage(rgLanguage.getCheckedRadioButtonId());
                    }

                    @Override
                    public void cancelListener() {

                    }
                });
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the check to the saved language and drops the unconfirmed choice.
                init();
            }
        });
    }

    /**
     * 切换语言
     */
    private void changeLanguage(int index) {
        //获取系统的dispaly对象
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取系统的configuration对象
        Configuration config = getResources().getConfiguration();
        Locale locale = null;
        // Starts from the code init pairs with English, so the rbEnglish case only sets
        // Locale.ENGLISH, which has no country.
        int languageType = 27262978;
        switch (index) {
            case R.id.rbChinese:
                locale = Locale.SIMPLIFIED_CHINESE;
                languageType = 27262977;
                break;
            case R.id.rbEnglish:
                locale = Locale.ENGLISH;
                break;
            case R.id.rbSpain:
                locale = new Locale("es", "ES");
                languageType = 27262981;
                break;
            case R.id.rbRussian:
                locale = new Locale("ru", "RU");
                languageType = 27262984;
                break;
            case R.id.rbDeutsch:
                locale = Locale.GERMAN;
                languageType = 27262979;
                break;
            case R.id.rbPortugal:
                locale = new Locale("pt", "PT");
                languageType = 27262982;
                break;
            case R.id.rbItalia:
                locale = Locale.ITALY;
                languageType = 27262983;
                break;
            case R.id.rbFrench:
                locale = Locale.FRANCE;
                languageType = 27262980;
                break;
            case R.id.rbCzech:
                locale = new Locale("cs", "CZ");
                languageType = 27262985;
                break;
        }

        // The code is saved before the Locale is applied, so the relaunched screens read the new
        // choice when init runs again.
        SaveLanguaeInfo.saveLanguage(getActivity(), languageType);

        //给configuration对象里面的locale赋值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLocale is used from API 17 on; older versions set the public locale field
            // directly.
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        //然后更新配置
        getResources().updateConfiguration(config, dm);

        //重启APP
        Intent intent = new Intent(getActivity(),MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the current task's activities and starts a
        // fresh MainActivity, so every screen is rebuilt with the updated resources.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);

    }
}
