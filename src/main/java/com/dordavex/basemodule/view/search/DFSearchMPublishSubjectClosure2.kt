/*
 * Creates a new String PublishSubject on every invocation.
 */
package com.dordavex.basemodule.view.search

import io.reactivex.subjects.PublishSubject

object DFSearchMPublishSubjectClosure2 : () -> PublishSubject<String> {

    override fun invoke() = PublishSubject.create<String>()

}
