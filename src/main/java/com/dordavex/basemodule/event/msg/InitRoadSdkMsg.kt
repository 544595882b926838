/*
 * Holds no fields, so only its type carries meaning.
 */
package com.dordavex.basemodule.event.msg

class InitRoadSdkMsg
