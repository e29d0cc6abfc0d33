package com.valvivio.video.bean.gift;

import com.ccvideo.R;

/**
 * A tool in the user's package. type: 1 gift, 2 pretty number (target_value), 3 mount,
 * 4 certification, 5 coupon, 6 expiring (limit_end_time), 7 fragment (use_number of them compose
 * binary_value), 13 rename card, 14 treasure chest, 17 horn.
 */
public class PackageToolEntity {

    private int tool_id;
    private String tool_name;
    private int type;
    private String desc;
    private String icon_url;
    private int number;
    private int use_number;
    private String target_value;
    private String limit_end_time;
    private boolean transfer;
    private BinaryValueEntity binary_value;
    private int selectedNumber = 1;
    private boolean checked;

    public int getTool_id() {
        return tool_id;
    }

    public String getTool_name() {
        return tool_name;
    }

    public int getType() {
        return type;
    }

    /**
     * The text naming the tool's type.
     */
    public int getTypeTextRes() {
        switch (type) {
            case 1:
                return R.string.tool_type_gift;
            case 2:
                return R.string.tool_type_lianghao;
            case 3:
                return R.string.tool_type_car;
            case 4:
                return R.string.tool_type_certify;
            case 5:
                return R.string.tool_type_coupon;
            case 7:
                return R.string.tool_type_fragment;
            case 13:
                return R.string.tool_type_rename;
            case 14:
                return R.string.tool_type_chest;
            case 17:
                return R.string.tool_type_horn;
            default:
                return R.string.tool_type_prop;
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getNumber() {
        return number;
    }

    public int getUse_number() {
        return use_number;
    }

    public String getTarget_value() {
        return target_value;
    }

    public String getLimit_end_time() {
        return limit_end_time;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public BinaryValueEntity getBinary_value() {
        return binary_value;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
