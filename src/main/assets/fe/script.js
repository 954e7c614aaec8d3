// The prompter page: shows the phone's prompt, follows its line progress, reports the line table.
var Prompter = (function () {
  var defaults = { fontSize: 60, lineHeight: 1.5, letterSpacing: 0, padding: 10, focusLinePosition: 50,
    backgroundColor: '#48484A', textColor: '#00CCFF', textAlign: 'center', showCursor: true,
    loopPlayback: false, scrollSpeed: 5 };
  var settings = Object.assign({}, defaults);
  var info = { id: 0, content: '', title: '' };
  var lines = [], currentLine = 0;
  var box = document.getElementById('prompter'), list = document.getElementById('lines');
  var form = document.getElementById('settings');

  function applySettings() {
    document.body.style.setProperty('--bg', settings.backgroundColor);
    document.body.style.setProperty('--fg', settings.textColor);
    list.style.fontSize = settings.fontSize + 'px';
    list.style.lineHeight = settings.lineHeight;
    list.style.letterSpacing = settings.letterSpacing + 'px';
    list.style.padding = '0 ' + settings.padding + '%';
    list.style.textAlign = settings.textAlign;
    document.body.classList.toggle('cursor', settings.showCursor);
    Object.keys(defaults).forEach(function (key) {
      var input = form.elements[key];
      if (input.type === 'checkbox') input.checked = settings[key]; else input.value = settings[key];
    });
  }

  function readForm() {
    var out = {};
    Object.keys(defaults).forEach(function (key) {
      var input = form.elements[key];
      out[key] = input.type === 'checkbox' ? input.checked
        : typeof defaults[key] === 'number' ? Number(input.value) : input.value;
    });
    return out;
  }

  // Lines are the prompt's text lines; startIndex/endIndex are offsets in the content, as the phone's
  // voice tracker reads them.
  function render(newInfo) {
    info = { id: newInfo.id || 0, content: newInfo.content || '', title: newInfo.title || '' };
    document.getElementById('title').textContent = info.title;
    list.innerHTML = '';
    lines = [];
    var start = 0;
    info.content.split('\n').forEach(function (text, index) {
      var div = document.createElement('div');
      div.className = 'line';
      div.textContent = text;
      div.onclick = function () { userMove(index, 'scrollToLine', 'click'); };
      list.appendChild(div);
      lines.push({ div: div, startIndex: start, endIndex: start + text.length });
      start += text.length + 1;
    });
    showLine(Math.min(currentLine, Math.max(lines.length - 1, 0)));
    sendLineInfo();
  }

  function sendLineInfo() {
    PrompterSocket.send('LINE_INFO_UPDATE', {
      lineArr: lines.map(function (l) {
        return { startIndex: l.startIndex, endIndex: l.endIndex, top: l.div.offsetTop, height: l.div.offsetHeight };
      }),
      currentLine: currentLine
    });
  }

  function showLine(index) {
    if (!lines.length) return;
    if (settings.loopPlayback && index >= lines.length) index = 0;
    index = Math.max(0, Math.min(index, lines.length - 1));
    if (lines[currentLine]) lines[currentLine].div.classList.remove('current');
    currentLine = index;
    var div = lines[index].div;
    div.classList.add('current');
    box.scrollTo({ top: div.offsetTop - box.clientHeight * settings.focusLinePosition / 100, behavior: 'smooth' });
  }

  function userMove(index, action, source) {
    showLine(index);
    PrompterSocket.send('USER_LINE_CONTROL', { action: action, targetLine: currentLine, source: source });
  }

  function loadInfo() {
    return fetch('/api/info').then(function (r) { return r.ok ? r.json() : null; })
      .then(function (i) { if (i) render(i); });
  }

  PrompterSocket.on('open', function () {
    document.getElementById('status').textContent = '已连接';
    PrompterSocket.send('CHECK_PROMPTER_ID', { prompterId: info.id });
    if (lines.length) sendLineInfo();
  });
  PrompterSocket.on('close', function () { document.getElementById('status').textContent = '已断开'; });
  PrompterSocket.on('PROMPTER_INFO', function (i) {
    if ((i.id || 0) !== info.id || (i.content || '') !== info.content) render(i);
  });
  PrompterSocket.on('REMOTE_CONTROL', function (payload) {
    if (payload.action === 'progressUpdate') showLine(payload.data.lineIndex);
    else if (payload.action === 'refreshPage') location.reload();
    else if (payload.action === 'toggleAI') {
      var ai = document.getElementById('ai');
      ai.textContent = ai.textContent ? '' : 'AI';
    }
  });

  document.getElementById('settings-toggle').onclick = function () { form.hidden = !form.hidden; };
  form.onsubmit = function (event) {
    event.preventDefault();
    settings = readForm();
    applySettings();
    fetch('/api/settings', { method: 'POST', headers: { 'Content-Type': 'application/json' },
      body: JSON.stringify(settings) }).then(function () { sendLineInfo(); });
  };
  window.addEventListener('resize', sendLineInfo);

  fetch('/api/settings').then(function (r) { return r.json(); })
    .then(function (s) { settings = Object.assign({}, defaults, s); applySettings(); })
    .catch(applySettings)
    .then(loadInfo)
    .then(function () { PrompterSocket.connect(); ProgressPolling.start(showLine); });

  return {
    current: function () { return currentLine; },
    move: function (delta) { userMove(currentLine + delta, 'moveLine', 'keyboard'); }
  };
})();
