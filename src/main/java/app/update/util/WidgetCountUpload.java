package app.update.util;

import android.util.Log;

import f.a0;
import f.b0;
import f.d0;
import f.f0;
import f.w;
import f.z;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 上报小组件统计
 */
@e.m.j.a.e_2(c = "com.example.myapplication.utils.WidgetCount$upload$2", f = "WidgetCount.kt", l = {}, m = "invokeSuspend")
public final class WidgetCountUpload extends e.m.j.a.h implements e.p.b.p {
    // Code of the widget being reported. It is sent as the only field of the JSON body.
    public final String $widgetCode;

    public WidgetCountUpload(String widgetCode, e.m.d_2<? super WidgetCountUpload> completion) {
        super(2, (e.m.d_2) completion);
        this.$widgetCode = widgetCode;
    }

    @Override
    public final e.m.d_2<e.j> a(Object obj, e.m.d_2<?> completion) {
        // Creates a fresh copy bound to the new completion, so each run carries its own state.
        return (e.m.d_2<e.j>) (e.m.d_2) new WidgetCountUpload(this.$widgetCode, (e.m.d_2) completion);
    }

    @Override
    public Object c(Object scope, Object completion) {
        // Each invocation runs on a new instance, passing e.j.a as the resume value.
        return new WidgetCountUpload(this.$widgetCode, (e.m.d_2) completion).f(e.j.a);
    }

    @Override
    public final Object f(Object obj) {
        d.c.a.a.a.g0(obj);
        Map hashMap = new HashMap();
        hashMap.put("widgetCode", $widgetCode);
        String jsonString = new d.c.b.i().f(hashMap);
        w mediaType = w.b("application/json;charset=UTF-8");
        f.x okHttpClient = new f.x();
        f.x.a clint = okHttpClient.a();
        new f.x(clint);
        String jsonString1 = jsonString.toString();
        e.p.c.h.f(jsonString1, "$this$toRequestBody");
        Charset charset = e.u.a.a;
        // The body charset comes from the media type. If the media type declares none, or an
        // unknown one, it falls back to e.u.a.a and appends "; charset=utf-8".
        if (mediaType != null) {
            Pattern pattern = w.a_3;
            try {
                String charsetName = mediaType.e_4;
                if (charsetName != null) {
                    charset = Charset.forName(charsetName);
                } else {
                    charset = null;
                }
            } catch (IllegalArgumentException ex) {
                charset = null;
            }
            if (charset == null) {
                charset = e.u.a.a;
                mediaType = w.b(mediaType + "; charset=utf-8");
            }
        }
        byte[] bytes = jsonString1.getBytes(charset);
        e.p.c.h.b(bytes, "(this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        e.p.c.h.f(bytes, "$this$toRequestBody");
        // Checks that offset 0 plus length bytes fits inside the array before the body wraps it.
        f.i0.c_2.c(bytes.length, 0, length);
        b0 requestBody = new b0(bytes, mediaType, length, 0);
        a0.a builder = new a0.a();
        builder.d(requestBody);
        String url = "http://www.stats-host.example:8084/widgetCount";
        builder.f(url);
        a0 request = builder.a();
        try {
            z call = (z) okHttpClient.b(request);
            d0 response = ((z) call).a();
            // A non-success status becomes an IOException, so it ends in the same null result as a
            // network failure.
            if (!((d0) response).f()) {
                throw new IOException(e.p.c.h.i("unexpected code..", response));
            }
            f0 responseBody = ((d0) response).j;
            // A response without a body yields a null string, which is still handed to the parser.
            String result = responseBody == null ? null : responseBody.j();
            Map resultMap = new HashMap();
            return new d.c.b.i().b((String) result, resultMap.getClass());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("error", "接口请求错误");
            // Callers cannot tell a failed request from any other null result.
            return null;
        }
    }
}
