/*
 * Adds to the home view contract a query for the position of the selected subject.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

/**
 * The home view with the index of the selected subject, which picks the subject whose diagnosis
 * and category tags load after the subject list.
 */
interface HomeMvpViewV3 : HomeMvpView {

    fun getSubjectIndex(): Int

}
