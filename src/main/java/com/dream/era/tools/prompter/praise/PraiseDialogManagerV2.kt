package com.dream.era.tools.prompter.praise

/**
 * 应用五星好评 V2
 * */
class PraiseDialogManagerV2
