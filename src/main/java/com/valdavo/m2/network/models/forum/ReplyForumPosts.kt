package com.valdavo.m2.network.models.forum

/**
 * 论坛回复主题Model类
 *
 * @property forumId 论坛ID
 * @property postId 主题ID
 * @property subject 主题
 * @property anonymous 是否匿名
 */
class ReplyForumPosts(var forumId: Int = 0, var postId: Int = 0, var subject: String = "",
                      var content: String = "", var anonymous: Boolean = false,
                      var nickName: String = "", var smileId: Int = 0, var  sendType: Int = 0
)
