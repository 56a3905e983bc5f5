/*
 * A doctor's certificate subject and signing URL; both default to empty.
 */
package com.tormeria.doctor.ca.activity.ly.resp

class DoctorInfoModel(val certSubjectId: String = "", val signUrl: String = "")
