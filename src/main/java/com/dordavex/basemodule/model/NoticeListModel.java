/*
 * Fixes PageInfo's element type to NoticeModel and adds no members of its own.
 */
package com.dordavex.basemodule.model;

public class NoticeListModel extends PageInfo<NoticeModel> {

}
