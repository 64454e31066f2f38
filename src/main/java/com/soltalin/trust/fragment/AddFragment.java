/*
 * Collects one contract's details in a form, checks them, and opens video recording with them.
 * Taps on the avatar, the ID-type field, the date field and the add-video button reach getEvent
 * through the xUtils click binding. The ID-type and date fields are filled from bottom-sheet
 * pickers rather than by typing. A location client started from initData fills the place field
 * with the first successful address fix. The ID-type and date fields show placeholder text until
 * something is picked, so the submit checks compare against that text instead of testing for
 * empty.
 */
package com.soltalin.trust.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.soltalin.trust.MainActivity1;
import com.soltalin.trust.R;
import com.soltalin.trust.activity.ShootVideoActivity;
import com.soltalin.trust.adapter.ZhengJianTypeAdapter;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.dialog.BottomDialog;
import com.soltalin.trust.utils.DateUtils;
import com.soltalin.trust.utils.RegexUtils;
import com.soltalin.trust.utils.ToastUtils;
import com.soltalin.trust.view.timepicker.TimePopupWindow;
import com.soltalin.trust.view.timepicker.lib.ScreenInfo;
import com.soltalin.trust.view.timepicker.lib.WheelTime;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:  添加视频展示的Fragment
 */

@ContentView(R.layout.fragment_add)
public class AddFragment extends BaseFragment implements AMapLocationListener {

    @ViewInject(R.id.fragmentAdd_iv_avatar)
    private ImageView mAvatar;

    @ViewInject(R.id.fragmentAdd_et_customerName)
    private EditText mCustomerName;
    @ViewInject(R.id.fragmentAdd_et_productName)
    private EditText mProductName;

    @ViewInject(R.id.fragmentAdd_et_zhengJianType)
    private TextView mZhengJianType;
    @ViewInject(R.id.fragmentAdd_et_zhengJianNum)
    private EditText mZhengJianNum;

    @ViewInject(R.id.fragmentAdd_et_date)
    private TextView mDate;

    @ViewInject(R.id.fragmentAdd_et_heTongHao)
    private EditText mHeTongHao;


    /**
     * Created in initMap and used by onStop and onDestroy, which both assume initData has already
     * run.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Options for mLocationClient, rebuilt each time initMap runs.
     */
    public AMapLocationClientOption mLocationOption = null;
    @ViewInject(R.id.fragmentAdd_et_place)
    private EditText mPlace;

    /**
     * Dispatches clicks for the four listed views; xUtils binds this private method through the
     * ids in the annotation.
     */
    @Event(value = {R.id.fragmentAdd_iv_avatar, R.id.fragmentAdd_et_date, R.id.fragmentAdd_et_zhengJianType, R.id.fragmentAdd_btn_addVideo})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.fragmentAdd_iv_avatar:

                // The cast assumes the hosting activity is a MainActivity1; any other host throws
                // ClassCastException here.
                MainActivity1 activity = (MainActivity1) getActivity();
                activity.toggleMenu();
                break;

            case R.id.fragmentAdd_et_zhengJianType:

                //证件类型
                zhengJianTypeDialog();
                break;

            case R.id.fragmentAdd_et_date:

                //时间
                dateDialog();
                break;


            case R.id.fragmentAdd_btn_addVideo:

                String heTongHao = mHeTongHao.getText().toString();
                String chanPinName = mProductName.getText().toString();
                String uName = mCustomerName.getText().toString();
                String zhengJianType = mZhengJianType.getText().toString();
                String zhengJianCode = mZhengJianNum.getText().toString();
                String place = mPlace.getText().toString();
                String date = mDate.getText().toString();

                // Checks run in form order and stop at the first failure, so the user sees one
                // toast naming the first missing or bad field.
                if (TextUtils.isEmpty(heTongHao)) {
                    ToastUtils.showShort(getActivity(), "请输入合同号!");
                    return;
                }
                if (TextUtils.isEmpty(chanPinName)) {
                    ToastUtils.showShort(getActivity(), "请输入产品名称!");
                    return;
                }
                if (TextUtils.isEmpty(uName)) {
                    ToastUtils.showShort(getActivity(), "请输入客户姓名!");
                    return;
                }
                // An unchosen type still holds this placeholder, which is not empty, so it is
                // matched by its text.
                if ("请选择证件类型".equals(zhengJianType)) {
                    ToastUtils.showShort(getActivity(), "请选择证件类型!");
                    return;
                }
                if (TextUtils.isEmpty(zhengJianCode)) {
                    ToastUtils.showShort(getActivity(), "请输入证件号!");
                    return;
                }

                //检测字符是否合法
                if (!RegexUtils.isHeFaZiFu(zhengJianCode)) {
                    ToastUtils.showShort(getActivity(), "证件号带有非法字符,请重新输入!");
                    return;
                }

                if ("身份证".equals(zhengJianType)) {
                    //检测身份证格式是否正确
                    if (!RegexUtils.checkIdCard(zhengJianCode)) {
                        ToastUtils.showShort(getActivity(), "您输入身份证号格式不正确,请重新输入!");
                        return;
                    }
                }

                if (TextUtils.isEmpty(place)) {
                    ToastUtils.showShort(getActivity(), "请输入地点!");
                    return;
                }
                // Same placeholder test as for the ID type; the date field only changes through
                // the picker's OK button.
                if ("请选择日期".equals(date)) {
                    ToastUtils.showShort(getActivity(), "请选择日期!");
                    return;
                }

                //进入录制视频
                ContractBean bean = new ContractBean();
                bean.setHeTongCode(heTongHao);
                bean.setChanPinName(chanPinName);
                bean.setUname(uName);
                bean.setZhengJianType(zhengJianType);
                bean.setZhengJianCode(zhengJianCode);
                bean.setPlace(place);
                bean.setDate(date);
                Intent intent = new Intent(getActivity(), ShootVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);

                // Clears the form after launching recording. Place and date are left as they are,
                // and the type field goes back to its placeholder text and colour, so the type
                // check above fires again for the next entry.
                mHeTongHao.setText("");
                mProductName.setText("");
                mCustomerName.setText("");
                mZhengJianType.setText("请选择证件类型");
                mZhengJianType.setTextColor(Color.parseColor("#fcddaa"));
                mZhengJianNum.setText("");

                break;


            default:
                break;
        }
    }

    /**
     * Backs the ID-type list adapter; it is refilled from strs each time the dialog opens.
     */
    private List<String> zhengJianTypeList = new ArrayList<>();
    /**
     * Picker choices in display order; a clicked position indexes zhengJianTypeList, which is
     * copied from this array.
     */
    private String[] strs = new String[]{"身份证","中国护照","军官证","士兵证","回乡证",
            "户口本","外籍护照","其他","文职","警官","港澳通行证","居住证","社保卡","台胞证",
            "技术监督局代码","营业执照","行政机关","社会团体","军队","武警","下属机构",
            "基金会","其他机构","事业单位法人证书","工会法人资格证书","组织机构证","登记证书"};

    /**
     * Builds a fresh bottom dialog on each call from a newly inflated layout, so no view state
     * carries over between openings.
     */
    private void zhengJianTypeDialog() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_shipname, null);
        final BottomDialog dialog = new BottomDialog(getActivity()) {
            @Override
            public View initView() {
                return view;
            }
        };

        ListView listView = (ListView) view.findViewById(R.id.dialog_select_listView);
        // Clearing first keeps the list at exactly the array's length, 27 entries, however many
        // times the dialog is opened.
        zhengJianTypeList.clear();
        for (String str : strs) {
            zhengJianTypeList.add(str);
        }
        ZhengJianTypeAdapter adapter = new ZhengJianTypeAdapter(getActivity(), zhengJianTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a type replaces the placeholder and switches to the normal text colour,
                // which also makes the type check in getEvent pass.
                mZhengJianType.setText(zhengJianTypeList.get(position));
                mZhengJianType.setTextColor(getResources().getColor(R.color.fragmentAdd_font_color));
                dialog.dismissDialog();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_select_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Shows a year-month-day wheel picker that starts at the current date, and writes the chosen
     * day into the date field.
     */
    private void dateDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timepicker, null);
        final BottomDialog dialog = new BottomDialog(getActivity()) {
            @Override
            public View initView() {
                return view;
            }
        };

        View timepickerview = view.findViewById(R.id.lin_timepicker);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        final WheelTime wheelTime = new WheelTime(timepickerview, TimePopupWindow.Type.YEAR_MONTH_DAY);
        wheelTime.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged; hours and minute
        // are passed too, although the picker type is YEAR_MONTH_DAY.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute);

        wheelTime.setCyclic(true);


        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = null;
                try {
                    // The wheel's text is parsed with WheelTime's own format and then reformatted,
                    // so the field always holds yyyy-MM-dd form. If parsing fails, the field keeps
                    // its old text and the dialog is still dismissed.
                    date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    mDate.setText(DateUtils.date2String(date, "yyyy-MM-dd"));
                    mDate.setTextColor(getResources().getColor(R.color.fragmentAdd_font_color));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }


    @Override
    protected void initData() {

        // Location starts while the view is being created, because BaseFragment.onCreateView calls
        // initData.
        initMap();
        
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success. Anything else, or a null location, shows "定位失败" as the
        // place field's hint, so a typed place stays and an empty one still fails the submit check.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mLocationClient.stopLocation();
                String province = amapLocation.getProvince();
                // For these four municipalities the province and city names are the same, so the
                // province is dropped to avoid naming the place twice. Elsewhere, province, city
                // and street are joined with no separator.
                if ("北京市".equals(province) ||
                        "天津市".equals(province) ||
                        "上海市".equals(province) ||
                        "重庆市".equals(province)) {
                    mPlace.setText(amapLocation.getCity() + amapLocation.getStreet());
                } else {
                    mPlace.setText(amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getStreet());
                }
            } else {
                mPlace.setHint("定位失败");
            }
        } else {
            mPlace.setHint("定位失败");
        }

    }

    /**
     * Any earlier client is destroyed before a new one is made, so repeated calls leave only one
     * client reporting to this listener.
     */
    private void initMap() {
        if (mLocationClient != null)
            mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Continuous mode with a 5000 ms interval: a fix is attempted about every 5 seconds until
        // onLocationChanged stops the client after the first success.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are refused.
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(5000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location updates when the fragment stops; only initMap starts them.
        mLocationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client's resources when the fragment is destroyed.
        mLocationClient.onDestroy();
    }
}
