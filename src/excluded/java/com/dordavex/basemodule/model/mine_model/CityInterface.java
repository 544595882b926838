/*
 * Parcelable contract for a city node with an id, name, parent name, enabled and selected flags,
 * and a child list typed to the concrete CityBean.
 */
package com.dordavex.basemodule.model.mine_model;

import android.os.Parcelable;

import java.util.List;

public interface CityInterface extends Parcelable {
    List<CityBean> getChildren();

    String getId();

    String getName();

    String getParentName();

    boolean isEnabled();

    boolean isSelected();

    void setChildren(List<CityBean> children);

    void setEnabled(boolean enabled);

    void setId(String id);

    void setName(String name);

    void setSelected(boolean selected);
}
