package com.briladex.play.chat.activity.skill.network;

public class SkillCardReqBean {
}
