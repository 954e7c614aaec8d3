package com.dream.era.tools.prompter.ui.model

//对话框选择回调
interface IOptionDialogCallback<T>
