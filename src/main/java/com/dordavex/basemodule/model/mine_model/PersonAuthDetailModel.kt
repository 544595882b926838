/*
 * Holds one immutable record of identity, contact and certificate values, all non-null Strings,
 * with Kotlin's generated equals, hashCode, toString and copy.
 */
package com.dordavex.basemodule.model.mine_model

/**
 * Each file value has a sibling ending in Path, and nothing here keeps the two in step.
 */
data class PersonAuthDetailModel(
        val changeTimes: String,
        val companyCarrierId: String,
        val contactId: String,
        val contactName: String,
        val contactPhone: String,
        val identityFaceFile: String,
        val identityFaceFilePath: String,
        val identityNationalFile: String,
        val identityNationalFilePath: String,
        val identityNumber: String,
        val ifLegal: String,
        val ifLegalLabel: String,
        val roadTransportCertificateImage: String,
        val roadTransportCertificateImagePath: String,
)
