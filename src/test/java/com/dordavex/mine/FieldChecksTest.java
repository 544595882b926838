package com.dordavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordavex.basemodule.utils.kotlin.StringEKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks the qualification and bank-card forms rest on (utils/kotlin StringE). */
@RunWith(RobolectricTestRunner.class)
public class FieldChecksTest {

    @Test
    public void companyNameTaxIdAndLegalPerson() {
        assertTrue(StringEKt.verificationCompanyName("上海星禾物流有限公司"));
        assertTrue(StringEKt.verificationCompanyName("Star&Co."));
        assertFalse(StringEKt.verificationCompanyName("./&"));
        assertFalse(StringEKt.verificationCompanyName("上海星禾物流123"));
        assertFalse(StringEKt.verificationCompanyName(null));

        assertTrue(StringEKt.verificationTaxId("91310000MA1FL0000X".replace('X', '8')));
        assertTrue(StringEKt.verificationTaxId("123456789012345"));
        assertFalse(StringEKt.verificationTaxId("1234567890123456"));
        assertFalse(StringEKt.verificationTaxId("91310000ma1fl00008"));
        assertFalse(StringEKt.verificationTaxId("91310000IO1FL00008"));

        assertTrue(StringEKt.verificationLegalPerson("张三 Li"));
        assertFalse(StringEKt.verificationLegalPerson("   "));
    }

    @Test
    public void idNumberNameAndMessageCode() {
        assertTrue(StringEKt.verificationID("11010119900307451X"));
        assertTrue(StringEKt.verificationID("110101199003074514"));
        assertFalse(StringEKt.verificationID("110101900307451"));
        assertFalse(StringEKt.verificationID("11010119900307451Y"));
        assertEquals("110************514", StringEKt.encryptId("110101199003074514"));

        assertTrue(StringEKt.verificationName("欧阳娜娜"));
        assertFalse(StringEKt.verificationName("张"));
        assertFalse(StringEKt.verificationName("Zhang San"));
        assertTrue(StringEKt.verificationMsgCode("123456"));
        assertFalse(StringEKt.verificationMsgCode("12345"));
    }

    @Test
    public void bankNameAndCardNumber() {
        assertTrue(StringEKt.verificationBankNumber("6222021001000000000"));
        assertFalse(StringEKt.verificationBankNumber("62220210"));
        assertFalse(StringEKt.verificationBankNumber("6222 0210 0100 0000"));
        assertTrue(StringEKt.verificationBankName("招商银行上海分行"));
        assertFalse(StringEKt.verificationBankName("招商"));
        assertEquals("6222 **** **** 0000", StringEKt.encryptBankCardNumber("6222021001000000000"));
    }

    @Test
    public void licenceDatesTellWhatIsWrong() {
        assertTrue(StringEKt.verificationDateLicence("2030-1-9", "身份证"));
        assertTrue(StringEKt.verificationDateLicence("长期", "身份证"));
        assertTrue(StringEKt.verificationDateIsForever("永久"));
        assertFalse(StringEKt.verificationDateIsForever("2030-01-09"));

        assertFalse(StringEKt.verificationDateLicence("", "执照"));
        assertEquals("请添加执照有效期！", ShadowToast.getTextOfLatestToast());
        assertFalse(StringEKt.verificationDateLicence("2030/01/09", "身份证"));
        assertEquals("请正确填写身份证有效期！", ShadowToast.getTextOfLatestToast());
    }
}
