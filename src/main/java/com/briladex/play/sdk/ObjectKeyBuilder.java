/*
 * Builds slash-separated storage keys for uploaded images and audio. Each key starts with a prefix
 * chosen once from SdkConfig.environment when the class loads, followed by a resource folder, an
 * owner id where one is given, 32 hex characters from a random UUID with its dashes removed, and a
 * file extension. Because of the UUID, each call returns a new key even for the same arguments.
 * The overloads that take a skill id delegate to the snapshot and audio builders, so they share
 * those folders. Access goes through a lazily created singleton.
 */
package com.briladex.play.sdk;

import com.briladex.play.sdk.session.SdkConfig;

import java.util.UUID;

public class ObjectKeyBuilder {

    private static ObjectKeyBuilder instance = null;
    /**
     * The static block below replaces this initial value.
     */
    private static String pathPrefix = "line/d/";

    static {
        // Environment 2 selects line/p/, any other value line/d/; read once at class load, so
        // later changes to SdkConfig.environment do not change the prefix.
        pathPrefix = SdkConfig.environment != 2 ? "line/d/" : "line/p/";
    }

    public static ObjectKeyBuilder getInstance(){
        // Creates the instance on first call; the second check inside the lock stops two racing
        // threads from both constructing it.
        if(instance == null){
            synchronized (ObjectKeyBuilder.class){
                if(instance == null){
                    instance = new ObjectKeyBuilder();
                }
            }
        }

        return instance;
    }

    public String userAvatarPath(long uid){
        // For uid 42 with environment 2 this gives line/p/u/42/a/ followed by 32 hex characters
        // and .jpg.
        return pathPrefix + "u/" + uid + "/a/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    public String userVideoPath(long uid){
        return pathPrefix + "u/" + uid + "/v/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    public String groupImagePath(long roomId){
        return pathPrefix + "o/" + roomId + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    public String userImagePath(long uid, String type){
        // type is inserted as given before an underscore, so type "card" yields .../i/card_ plus
        // 32 hex characters and .jpg; a null type becomes the text null.
        return pathPrefix + "u/" + uid + "/i/" + type + "_" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    /**
     * A picture that belongs to one of the user's skills (games): same folder as
     * {@link #userSnapshotPath(long, int)}.
     */
    public String userImagePath(long uid, int skillId){
        return userSnapshotPath(uid, skillId);
    }

    public String userSnapshotPath(long uid, int gameId){
        return pathPrefix + "u/" + uid + "/s/" + gameId + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    public String userAudioPath(long uid, int gameId){
        // Shares the s/gameId folder with userSnapshotPath; only the .aac extension differs.
        return pathPrefix + "u/" + uid + "/s/" + gameId + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".aac";
    }

    public String questionImagePath(){
        // Carries no owner id, so keys differ only in their random part.
        return pathPrefix + "qs/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    /**
     * @param groupId 群组唯一id
     * @return 群组封面路径
     * */
    public String chatCoverPath(long groupId) {
        return pathPrefix + "chat/cover/" + groupId + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    /**
     * @param groupId 群组唯一id
     * @return 群组背景图路径
     * */
    public String chatBackgroundPath(long groupId) {
        return pathPrefix + "chat/bg/" + groupId + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    /**
     * @param groupId 群组唯一id
     * @return 群图片路径
     * */
    public String chatPicturePath(long groupId) {
        return pathPrefix + "chat/pics/" + groupId + "/" + UUID.randomUUID().toString().replaceAll("-", "")
                + ".jpg";
    }

    public String reportImagePath(){
        return pathPrefix + "report/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
    }

    public String dynamicAudioPath(long uid){
        return pathPrefix + "u/" + uid + "/dyn/" + UUID.randomUUID().toString().replaceAll("-", "") + ".aac";
    }

    /**
     * A voice recording that belongs to one of the user's skills (games): same folder as
     * {@link #userAudioPath(long, int)}.
     */
    public String dynamicFilePath(long uid, int skillId){
        return userAudioPath(uid, skillId);
    }

    public String dynamicFilePath(long uid, String suffix){
        // suffix follows a dot as given, so "mp4" yields .mp4, while ".mp4" would yield ..mp4.
        return pathPrefix + "u/" + uid + "/dyn/" + UUID.randomUUID().toString().replaceAll("-", "") + "." + suffix;
    }
}
