/*
 * Supplies the province, city and county tree as a ProvinceCityModel, cached in a static field
 * shared by readFile, saveFile and sortModelData. saveFile writes a downloaded copy to
 * province_city.json in the internal files directory and clears the cache. The next readFile
 * parses that copy, falling back to the bundled asset, fills in pinyin and sorts every level, then
 * hands out a clone. Both public methods do file I/O and are marked for worker threads.
 */
package com.dordavex.basemodule.utils;

import androidx.annotation.WorkerThread;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict;
import com.google.gson.Gson;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ProvinceCityModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 获取省市县的列表
 */

public class ProvinceCityUtils {

    /**
     * Resolved when the class loads, so QiyaApp must already be set up before anything here is
     * touched.
     */
    private static final String FILE_DIR = QiyaApp.getInstance()
        .getApplicationContext()
        .getFilesDir()
        .getAbsolutePath();
    public static final String ALL_NAME = FILE_DIR + File.separator + "province_city.json";

    private static final String NAME = "province_city.json";
    /**
     * Cache of the parsed and sorted tree; null means the next readFile must load it again.
     */
    private static ProvinceCityModel model;

    private ProvinceCityUtils() {
    }

    /**
     * 读取文件，本地文件读取失败时读取assets中的文件
     * @return 省市县数据的副本，读取失败时返回null
     */
    @WorkerThread
    public static ProvinceCityModel readFile() throws CloneNotSupportedException {
        if (model == null) {
            // The city dictionary is registered before sortModelData converts names to pinyin.
            Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance()));
            try {
                FileReader reader = new FileReader(ALL_NAME);
                model = new Gson().fromJson(reader, ProvinceCityModel.class);
            } catch (Exception e) {
                InputStreamReader reader;
                try {
                    reader = new InputStreamReader(QiyaApp.getInstance().getAssets().open(NAME), StandardCharsets.UTF_8);
                    model = new Gson().fromJson(reader, ProvinceCityModel.class);
                } catch (Exception e1) {
                    // When both sources fail the cache stays null, so a later call tries again.
                    return null;
                }
            }
            sortModelData();
        }
        // Callers receive a clone instead of the cached object.
        return model.clone();
    }

    @WorkerThread
    public static String saveFile(ResponseBody body) {
        String fileDir = ALL_NAME;
        File file = new File(fileDir);
        // The parent is the files directory itself, created here only if absent.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            File outputFile = new File(fileDir);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                // Dropping the cache makes the next readFile parse the newly written file instead
                // of the old tree.
                model = null;
                return fileDir;
            } catch (IOException e) {
                Logger.e("123===","保存省市县json IO错误："+e.getMessage());
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream throws; that exception replaces the pending return, so
            // even a fully written file yields null here.
            Logger.e("123===","保存省市县json错误："+e.getMessage());
            return null;
        }
    }

    /**
     * 对数据进行排序
     */
    private static void sortModelData() {
        // Walks the province, city and county levels; each list is sorted only after every entry
        // in it has its pinyin set, so Collections.sort, using ProvinceCityModel's own ordering,
        // always sees pinyin filled in.
        List<ProvinceCityModel> province = model.getSubjections();
        for (ProvinceCityModel provinceCityModel : province) {
            List<ProvinceCityModel> subjections = provinceCityModel.getSubjections();
            for (ProvinceCityModel cityModel : subjections) {
                List<ProvinceCityModel> subjections1 = cityModel.getSubjections();
                for (ProvinceCityModel subjection : subjections1) {
                    subjection.setPinyin(Pinyin.toPinyin(subjection.getName(), ""));
                }
                Collections.sort(subjections1);
                cityModel.setPinyin(Pinyin.toPinyin(cityModel.getName(), ""));
            }
            Collections.sort(subjections);
            provinceCityModel.setPinyin(Pinyin.toPinyin(provinceCityModel.getName(), ""));
        }
        Collections.sort(province);
    }

}
