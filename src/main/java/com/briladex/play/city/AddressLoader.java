/*
 * Loads the bundled area hierarchy. readAsset reads the city.json asset into one string, and
 * FastJson turns that string into an AddrRespBean. loadAddrData then flattens seven named areas so
 * that their children skip one level. The beans are parsed fresh from the asset on every call, so
 * callers such as AreasActivity get their own list to reorder.
 */
package com.briladex.play.city;

import android.content.Context;
import android.content.res.AssetManager;

import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AddressLoader {
    public static AddrRespBean loadAddrData(Context context) {
        String addrsRawData = AddressLoader.readAsset(context, "city.json");
        AddrRespBean addrRespBean = FastJson.parse(addrsRawData, AddrRespBean.class);
        // A null response, null data or an empty areas list skips flattening, and the bean is
        // returned as it is, which may be null.
        if (addrRespBean != null && addrRespBean.getData() != null && ListUtils.hasItems(addrRespBean.getData().getAreas())) {
            for (AreasModel areasModel : addrRespBean.getData().getAreas()) {
                if(StringUtils.equalsNullable(areasModel.getName(), "北京") ||
                    StringUtils.equalsNullable(areasModel.getName(), "天津") ||
                    StringUtils.equalsNullable(areasModel.getName(), "重庆") ||
                        StringUtils.equalsNullable(areasModel.getName(), "上海") ||
                        StringUtils.equalsNullable(areasModel.getName(), "香港") ||
                        StringUtils.equalsNullable(areasModel.getName(), "澳门") ||
                        StringUtils.equalsNullable(areasModel.getName(), "台湾")){
                    // For these areas, the first child is taken as the only intermediate entry.
                    // Its children replace the area's own children, so the city screen lists them
                    // directly. An area with no children is left unchanged.
                    CityModel firstCity = ListUtils.getItem(areasModel.getChildren(), 0);
                    if(firstCity != null) {
                        areasModel.setChildren(firstCity.getChildren());
                    }
                }
            }
        }
        return addrRespBean;
    }


    /**
     * Returns the asset text with line breaks dropped, which does not matter to JSON. If the asset
     * cannot be opened or read, the exception is printed and whatever was read so far is returned.
     */
    public static String readAsset(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
