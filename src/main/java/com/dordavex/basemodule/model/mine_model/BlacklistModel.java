package com.dordavex.basemodule.model.mine_model;

import com.dordavex.basemodule.model.PageInfo;

/**
 * 黑名单分页
 */
public class BlacklistModel extends PageInfo<BlacklistItemModel> {
}
