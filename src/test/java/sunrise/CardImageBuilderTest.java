/*
 * Fills an IdentityCardZ with sample holder data, passes it to IDImageUtil.makeIDImage, and
 * decodes the two image files named in the result. The result code must be 0, with the result's
 * message shown if it is not, and the front must be 856 pixels wide and the back 540 pixels high.
 */
package sunrise;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.result.Result;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ID card front and back images made from a read card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardImageBuilderTest {

    @Test
    public void drawsBothSidesOfTheCardWithItsWltPhoto() {
        IdentityCardZ card = new IdentityCardZ();
        card.name = "张三";
        card.gender = "男";
        card.ethnicity = "汉族";
        card.birth = "19900101";
        card.address = "北京市东城区东长安街一号院二号楼三单元";
        card.cardNo = "110101199001011234";
        card.authority = "北京市公安局东城分局";
        card.period = "20200101-20400101";
        card.avatar = new byte[1024];
        // makeIDImage returns Object, so the cast to Result is itself part of what is checked.
        Result result = (Result) IDImageUtil.makeIDImage(RuntimeEnvironment.getApplication(), card);
        assertEquals(result.info.message, 0, result.info.code);
        // The data map holds File values under cardon and cardoff. If a file doesn't decode, the
        // size checks below fail on a null bitmap.
        Bitmap front = BitmapFactory.decodeFile(((File) result.data.get("cardon")).getPath());
        Bitmap back = BitmapFactory.decodeFile(((File) result.data.get("cardoff")).getPath());
        assertEquals(856, front.getWidth());
        assertEquals(540, back.getHeight());
    }
}
